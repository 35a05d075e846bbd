// Stand-in for the Google ads library's AdView (ad services are not rebuilt): a plain type for the
// unused fields that name it.
package com.google.android.gms.ads;

public class AdView {
}

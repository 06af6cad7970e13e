// Stand-in for the Google Mobile Ads SDK (not served here; ads are not rebuilt): only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        // Nada que inicializar: no hay servicio de anuncios.
    }
}

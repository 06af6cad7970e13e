// Sustituto del SDK de Google Mobile Ads (no se sirve aqui; los anuncios no se reconstruyen): solo lo que llama MainActivity.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Banner: una vista vacia que el layout coloca; no carga ningun anuncio. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty; the real AdView requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

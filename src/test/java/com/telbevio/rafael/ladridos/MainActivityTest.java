/*
 * Drives MainActivity under Robolectric by clicking its views and moving the main looper's clock
 * by hand, with the Choreographer paused so animations only advance when a test waits. Results are
 * read from the resource ids that background and arrow drawables were loaded from, the visibility
 * of the three menu buttons, the private MediaPlayer field mp0, the intents the activity started,
 * and isFinishing. The times checked are 100 ms between menu drops (apagar, then mas, then
 * comparte) and 100 ms before the mas and apagar actions. Sound media info must be registered
 * before setup so the shadow player can prepare each raw sound.
 */
package com.telbevio.rafael.ladridos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Cada trabajo de MainActivity, con la actividad arrancada por Robolectric y usada con toques. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * BOTONES, FONDOS and SONIDOS are parallel: index i pairs a button with its resting drawable
     * and its sound, e.g. BOTONES[2] rests on imagen_03 and plays sonido_03.
     */
    private static final int[] BOTONES = {R.id.gifTextView_01, R.id.gifTextView_02, R.id.gifTextView_03,
            R.id.gifTextView_04, R.id.gifTextView_05, R.id.gifTextView_06, R.id.gifTextView_07,
            R.id.gifTextView_08, R.id.gifTextView_09, R.id.gifTextView_10};
    private static final int[] FONDOS = {R.drawable.imagen_01, R.drawable.imagen_02, R.drawable.imagen_03,
            R.drawable.imagen_04, R.drawable.imagen_05, R.drawable.imagen_06, R.drawable.imagen_07,
            R.drawable.imagen_08, R.drawable.imagen_09, R.drawable.imagen_10};
    private static final int[] SONIDOS = {R.raw.sonido_01, R.raw.sonido_02, R.raw.sonido_03, R.raw.sonido_04,
            R.raw.sonido_05, R.raw.sonido_06, R.raw.sonido_07, R.raw.sonido_08, R.raw.sonido_09, R.raw.sonido_10};
    /**
     * The tests show the buttons falling in the reverse order: apagar first, then mas, then
     * comparte.
     */
    private static final int[] MENU = {R.id.comparte, R.id.mas, R.id.apagar};
    /** Duracion de cada sonido para el MediaPlayer de Robolectric. */
    private static final int DURACION = 300;

    private ActivityController<MainActivity> controlador;
    private MainActivity actividad;

    @Before
    public void arranca() {
        // Los fotogramas de las animaciones no adelantan el reloj: solo el test lo mueve
        ShadowChoreographer.setPaused(true);
        // Robolectric solo reproduce los sonidos que conoce
        for (int sonido : SONIDOS)
            ShadowMediaPlayer.addMediaInfo(fuente(sonido), new ShadowMediaPlayer.MediaInfo(DURACION, 0));
        // setup runs create, start and resume, so the activity is visible and clickable before any
        // test begins.
        controlador = Robolectric.buildActivity(MainActivity.class).setup();
        actividad = controlador.get();
    }

    private static int imagen(Drawable d) {
        // Comparing the resource id a drawable was created from avoids comparing bitmaps.
        return shadowOf(d).getCreatedFromResId();
    }

    private int fondo(int id) {
        return imagen(actividad.findViewById(id).getBackground());
    }

    private int flecha() {
        return imagen(((ImageView) actividad.findViewById(R.id.menu)).getDrawable());
    }

    private int visibilidad(int id) {
        return actividad.findViewById(id).getVisibility();
    }

    private void toca(int id) {
        actividad.findViewById(id).performClick();
        // idle runs only the tasks due now, so delayed work started by the click stays pending
        // until espera.
        shadowOf(getMainLooper()).idle();
    }

    /** Deja pasar ms milisegundos de uno en uno, para que cada fotograma corra a su hora. */
    private void espera(int ms) {
        for (int i = 0; i < ms; i++)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private static DataSource fuente(int sonido) {
        // The same DataSource registers media info in arranca and is compared with the player's
        // source in sonando.
        return DataSource.toDataSource("android.resource://com.telbevio.rafael.ladridos/" + sonido);
    }

    private ShadowMediaPlayer reproductor() {
        // The field is re-read on every call, so after a new click it gives the newest player;
        // tests keep an older one in a variable to check it later.
        return Shadow.extract(ReflectionHelpers.getField(actividad, "mp0"));
    }

    /** Sonido que suena ahora, o null si el reproductor de la actividad no suena. */
    private DataSource sonando() {
        // Only STARTED counts: a finished or released player gives null.
        return reproductor().getState() == ShadowMediaPlayer.State.STARTED ? reproductor().getDataSource() : null;
    }

    private void assertMenuCerrado() {
        // A closed menu has a down arrow, a transparent background and all three buttons
        // invisible.
        assertEquals(R.mipmap.flecha_abajo, flecha());
        assertEquals(R.drawable.transparencia, fondo(R.id.menu));
        for (int id : MENU)
            assertEquals(View.INVISIBLE, visibilidad(id));
    }

    /** Abre el menu y deja caer sus tres botones. */
    private void abreMenu() {
        toca(R.id.menu);
        // 600 ms leaves time beyond the 300 ms at which the last button has appeared.
        espera(600);
    }

    @Test
    public void arrancaConBotonesQuietosYMenuCerrado() {
        for (int i = 0; i < BOTONES.length; i++)
            assertEquals(FONDOS[i], fondo(BOTONES[i]));
        assertMenuCerrado();
    }

    @Test
    public void tocarUnBotonReproduceSuSonidoYCambiaSuImagen() {
        toca(BOTONES[2]);
        ShadowMediaPlayer primero = reproductor();
        assertEquals(fuente(SONIDOS[2]), sonando());
        assertEquals(R.drawable.gif_03, fondo(BOTONES[2]));
        toca(BOTONES[4]);
        // A second sound releases the first player (END) and returns the first button to its
        // resting image.
        assertEquals(ShadowMediaPlayer.State.END, primero.getState());
        assertEquals(fuente(SONIDOS[4]), sonando());
        assertEquals(FONDOS[2], fondo(BOTONES[2]));
        assertEquals(R.drawable.gif_05, fondo(BOTONES[4]));
        // 300 ms is the registered duration, so playback completes and the button returns to
        // imagen_05.
        espera(DURACION);
        assertEquals(FONDOS[4], fondo(BOTONES[4]));
    }

    @Test
    public void elToqueCienMuestraElInterstitialSinCerrarLaApp() {
        // After 99 clicks the interstitial is still loaded; the 100th calls show, which in the
        // stub closes the ad at once, so isLoaded turns false.
        for (int i = 0; i < 99; i++)
            toca(BOTONES[0]);
        assertTrue(actividad.mInterstitialAd.isLoaded());
        toca(BOTONES[0]);
        assertFalse(actividad.mInterstitialAd.isLoaded());
        // After that close, the private field abierto_en holds "on_clic" and the activity has not
        // finished.
        assertEquals("on_clic", ReflectionHelpers.getField(actividad, "abierto_en"));
        assertFalse(actividad.isFinishing());
    }

    @Test
    public void laFlechaDespliegaYRecogeElMenu() {
        // Timeline: at 0 ms the arrow turns up and the background lights while all buttons stay
        // hidden; apagar shows at 100 ms, mas at 200 ms, comparte at 300 ms. Closing reverses it:
        // 100 ms later apagar is hidden but comparte still shows, and 600 ms after the close the
        // menu is fully closed.
        toca(R.id.menu);
        assertEquals(R.mipmap.flecha_arriba, flecha());
        assertEquals(R.drawable.iluminacion, fondo(R.id.menu));
        for (int id : MENU)
            assertEquals(View.INVISIBLE, visibilidad(id));
        espera(100);
        assertEquals(View.VISIBLE, visibilidad(R.id.apagar));
        assertEquals(View.INVISIBLE, visibilidad(R.id.mas));
        espera(100);
        assertEquals(View.VISIBLE, visibilidad(R.id.mas));
        assertEquals(View.INVISIBLE, visibilidad(R.id.comparte));
        espera(100);
        assertEquals(View.VISIBLE, visibilidad(R.id.comparte));
        espera(300);
        toca(R.id.menu);
        assertEquals(R.mipmap.flecha_abajo, flecha());
        assertEquals(R.drawable.transparencia, fondo(R.id.menu));
        espera(100);
        assertEquals(View.INVISIBLE, visibilidad(R.id.apagar));
        assertEquals(View.VISIBLE, visibilidad(R.id.comparte));
        espera(500);
        assertMenuCerrado();
    }

    @Test
    public void unSonidoConElMenuAbiertoLoCierra() {
        abreMenu();
        // A sound click with the menu open also starts closing it; 500 ms later the menu is
        // closed.
        toca(BOTONES[7]);
        assertEquals(R.drawable.gif_08, fondo(BOTONES[7]));
        assertEquals(fuente(SONIDOS[7]), sonando());
        espera(500);
        assertMenuCerrado();
    }

    @Test
    public void compartirAbreElSelectorConElEnlace() {
        abreMenu();
        // Sharing hides the three buttons at once and starts a chooser that wraps a plain-text
        // ACTION_SEND intent.
        toca(R.id.comparte);
        for (int id : MENU)
            assertEquals(View.INVISIBLE, visibilidad(id));
        Intent selector = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals(actividad.getString(R.string.via), selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        assertEquals("Ladridos", envio.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(actividad.getString(R.string.comparte)
                        + " https://play.google.com/store/apps/details?id=com.telbevio.rafael.ladridos",
                envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void masAbreElPerfilTrasCienMs() {
        abreMenu();
        toca(R.id.mas);
        // Nothing has started right after the click; the VIEW intent appears only once 100 ms have
        // passed.
        assertNull(shadowOf(actividad).getNextStartedActivity());
        espera(100);
        Intent perfil = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, perfil.getAction());
        assertEquals("https://perfil.example/desarrollador", perfil.getDataString());
    }

    @Test
    public void apagarCierraLaAppTrasCienMs() {
        abreMenu();
        toca(R.id.apagar);
        // Finishing is likewise deferred by 100 ms.
        assertFalse(actividad.isFinishing());
        espera(100);
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void atrasCierraLaApp() {
        actividad.onBackPressed();
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void pararYVolverReanudaLaCaidaCortada() {
        // Play a sound, then open the menu; after 200 ms mas has fallen but comparte has not, so
        // the sequence is cut by the stop.
        toca(BOTONES[1]);
        toca(R.id.menu);
        espera(200);
        assertEquals(View.VISIBLE, visibilidad(R.id.mas));
        assertEquals(View.INVISIBLE, visibilidad(R.id.comparte));
        // Stopping releases the player and restores the button image; during the following 1000 ms
        // comparte stays hidden, so the drop is not running while stopped.
        controlador.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, reproductor().getState());
        assertEquals(FONDOS[1], fondo(BOTONES[1]));
        espera(1000);
        assertEquals(View.INVISIBLE, visibilidad(R.id.comparte));
        // After restart and resume the cut drop finishes within 400 ms, the arrow stays up, and a
        // new click plays sound again.
        controlador.restart().resume();
        espera(400);
        for (int id : MENU)
            assertEquals(View.VISIBLE, visibilidad(id));
        assertEquals(R.mipmap.flecha_arriba, flecha());
        toca(BOTONES[3]);
        assertEquals(fuente(SONIDOS[3]), sonando());
    }

    @Test
    public void volverSinSecuenciaCortadaDejaElMenuCerrado() {
        abreMenu();
        // With the menu fully open and no drop pending, a stop and restart cycle leaves the menu
        // closed.
        controlador.pause().stop().restart().resume();
        assertMenuCerrado();
    }
}

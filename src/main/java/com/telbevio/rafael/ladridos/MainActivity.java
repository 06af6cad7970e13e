package com.telbevio.rafael.ladridos;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

/**
 * Single screen with ten sound buttons, a three-button drop-down menu and ads. The menu opens,
 * closes and runs its actions through one CountDownTimer kept in cdt01.
 */
public class MainActivity extends AppCompatActivity {

    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    TextView tv;
    private Random r;
    // Controles
    private int menu_abierto = 0;
    /**
     * Delay in ms between pressing the menu arrow or a menu button and its action running.
     */
    private int tiempo_clic = 100;
    /**
     * Time in ms between two menu buttons appearing or hiding.
     */
    private int tiempo_caida = 100;
    /**
     * Counts sound button presses. An interstitial is tried when it reaches exactly 100.
     */
    private int cuenta_clic = 0;
    // MediaPLayer
    private MediaPlayer mp0;
    // Contadores
    private CountDownTimer cdt01;
    /**
     * Ms left on the last timer that ticked. onFinish sets it to 0, and onRestart reads 0 as
     * "nothing to resume".
     */
    private long avance01;
    /**
     * Index of the next menu button to animate. It counts down from the last index to -1.
     */
    private int paso;
    /**
     * Action of the last timer that ticked, so onRestart can rebuild that timer.
     */
    private String contador_activo;
    private String abierto_en;
    // Arrays
    private int[] fondos = new int[]{
            R.drawable.imagen_01,R.drawable.imagen_02,
            R.drawable.imagen_03,R.drawable.imagen_04,
            R.drawable.imagen_05,R.drawable.imagen_06,
            R.drawable.imagen_07,R.drawable.imagen_08,
            R.drawable.imagen_09,R.drawable.imagen_10};
    private int[] movil = new int[]{
            R.drawable.gif_01,R.drawable.gif_02,
            R.drawable.gif_03,R.drawable.gif_04,
            R.drawable.gif_05,R.drawable.gif_06,
            R.drawable.gif_07,R.drawable.gif_08,
            R.drawable.gif_09,R.drawable.gif_10};
    private int[] sonidos = new int[]{
            R.raw.sonido_01,R.raw.sonido_02,
            R.raw.sonido_03,R.raw.sonido_04,
            R.raw.sonido_05,R.raw.sonido_06,
            R.raw.sonido_07,R.raw.sonido_08,
            R.raw.sonido_09,R.raw.sonido_10};
    /**
     * The order is used by accion03: index 0 shares, 1 opens the profile link and 2 closes the
     * app. The drop and rise animations walk it from the last index to the first.
     */
    private int[] botones_menu = new int[]{
            R.id.comparte,
            R.id.mas,
            R.id.apagar};
    /**
     * Index i here selects fondos[i], movil[i] and sonidos[i]. All four arrays must keep the same
     * length and order.
     */
    private int[] botones_action = new int[]{
            R.id.gifTextView_01,R.id.gifTextView_02,
            R.id.gifTextView_03,R.id.gifTextView_04,
            R.id.gifTextView_05,R.id.gifTextView_06,
            R.id.gifTextView_07,R.id.gifTextView_08,
            R.id.gifTextView_09,R.id.gifTextView_10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ocultamos la appbar de la parte superior de la aplicacion
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView, or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Impedimos el apagado de la pantalla
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Forzar vertical
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Publicidad: inicializar el sdk de AdMob con el app ID
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // Publicidad: anuncio interstitial
        anuncio_int();
        // Publicidad: banner
        banner();
        // Botones de los sonidos: les asignamos su imagen de fondo y el escuchador de clics
        for(int i=0;i<botones_action.length;i++) {
            // Every sound button starts on its still image. movil holds the image shown while its
            // sound plays.
            findViewById(botones_action[i]).setBackgroundResource(fondos[i]);
            findViewById(botones_action[i]).setOnClickListener(new accion01());
        }
        // Boton menu: aceptar clic, hacerlo invisible y dejar la flecha apuntando hacia abajo
        for(int i=0;i<botones_menu.length;i++) {
            // Menu buttons start hidden and appear only when the drop sequence runs.
            findViewById(botones_menu[i]).setOnClickListener(new accion03());
            findViewById(botones_menu[i]).setVisibility(View.INVISIBLE);
        }
        ImageView iv = findViewById(R.id.menu);
        // The arrow starts pointing down to match menu_abierto = 0.
        iv.setImageResource(R.mipmap.flecha_abajo);
        iv.setBackgroundResource(R.drawable.transparencia);
        findViewById(R.id.menu).setOnClickListener(new accion02());
    }

    // ***********************************************************************************************************************
    // METODOS
    // ***********************************************************************************************************************
    // Metodo que reproduce el sonido deseado
    private void sonido(final int posicion) {
        // Si ha cambiado la musica liberamos el espacio anterior
        if (mp0 != null)
            mp0.release();
        // Only one player exists. The previous one is released first, so a new press cuts off the
        // sound that is playing.
        mp0 = MediaPlayer.create(MainActivity.this, sonidos[posicion]);
        // Al final de la musica
        mp0.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp0) {
                // Devolvemos el boton a su imagen original
                findViewById(botones_action[posicion]).setBackgroundResource(fondos[posicion]);
            }
        });
        mp0.start();
    }
    // Crea el contador que ejecuta la accion indicada al terminar
    private CountDownTimer cuenta(long cd_menu,long interval,final String accion){
        // The action string decides what this timer does. Ticks drive the drop and rise
        // animations, and onFinish runs the delayed menu actions.
        return new CountDownTimer(cd_menu,interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on every tick so onStop/onRestart can resume the same sequence with the
                // time left.
                avance01 = millisUntilFinished;
                contador_activo = accion;
                // Animamos un boton del menu en cada paso
                if(accion.equals("cae_boton") && paso >= 0) {
                    findViewById(botones_menu[paso]).setVisibility(View.VISIBLE);
                    findViewById(botones_menu[paso]).clearAnimation();
                    findViewById(botones_menu[paso]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.botones_menu));
                    paso = paso - 1;
                } else if(accion.equals("sube_boton") && paso >= 0) {
                    findViewById(botones_menu[paso]).setVisibility(View.INVISIBLE);
                    findViewById(botones_menu[paso]).clearAnimation();
                    findViewById(botones_menu[paso]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.botones_menu_sube));
                    paso = paso - 1;
                }
            }
            @Override
            public void onFinish() {
                // Marks the sequence as done so onRestart does not resume it.
                avance01 = 0;
                // Si se tecla el boton menu se abre el menu
                if(accion.equals("abre_menu")) {
                    // Al activar una secuencia primero hay que matar el contador anterior
                    detienecontador(cdt01);
                    // Comenzamos la caida de los botones del menu
                    paso = (botones_menu.length - 1);
                    // Starts a new timer from inside onFinish. cdt01 is replaced, so later cancels
                    // reach the drop sequence, not this finished timer.
                    cdt01 = cuenta((botones_menu.length*tiempo_caida)+tiempo_caida,tiempo_caida,"cae_boton");
                    cdt01.start();
                } else if(accion.equals("cierra_menu")) {
                    // Al activar una secuencia primero hay que matar el contador anterior
                    detienecontador(cdt01);
                    // Comenzamos la subida de los botones del menu
                    paso = (botones_menu.length - 1);
                    cdt01 = cuenta((botones_menu.length*tiempo_caida)+tiempo_caida,tiempo_caida,"sube_boton");
                    cdt01.start();
                } else if(accion.equals("compartir")) {
                    // Sin accion adicional
                } else if(accion.equals("ayudar")) {
                    // Sin accion adicional
                } else if(accion.equals("ver_mas")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://perfil.example/desarrollador"));
                    startActivity(intent);
                } else if(accion.equals("apagar")) {
                    finish();
                } else if(accion.equals("cae_boton")) {
                    // Al caer el ultimo boton del menu ya era visible asi que simplemente reseteamos
                    for(int i=0;i<botones_menu.length;i++) {
                        findViewById(botones_menu[i]).clearAnimation();
                        findViewById(botones_menu[i]).setVisibility(View.VISIBLE);
                    }
                } else if(accion.equals("sube_boton")) {
                    // Al subir el ultimo boton del menu ya era invisible asi que simplemente reseteamos
                    for(int i=0;i<botones_menu.length;i++) {
                        findViewById(botones_menu[i]).clearAnimation();
                        findViewById(botones_menu[i]).setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }
    /**
     * Este metodo para el contador en caso de que estuviera en marcha
     * @param cdt01 contador que se desea parar
     */
    private void detienecontador(CountDownTimer cdt01) {
        // cdt01 is null until the first timer is created.
        if(cdt01 != null)
            cdt01.cancel();
    }

    private void anuncio_int() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Only an interstitial shown with abierto_en "on_back" ends the activity. One
                // shown from the click counter ("on_clic") leaves the app running.
                if(abierto_en.equals("on_back"))
                    finish();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void banner() {
        // Banner al final de la pagina
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void publicidad_clic() {
        // Publicidad: comprobar el numero de clics
        cuenta_clic += 1;
        // If no interstitial is loaded at 100 presses, the count restarts from 0 to try again 100
        // presses later.
        if(cuenta_clic == 100) {
            // Al llegar a 100 clics lanzamos un interstitial
            if (mInterstitialAd.isLoaded()) {
                abierto_en = "on_clic";
                mInterstitialAd.show();
            } else {
                // Si no ha sido posible poner el anuncio lo intentaremos la proxima vez
                cuenta_clic = 0;
            }
        }
    }

    // ***********************************************************************************************************************
    // CLASES
    // ***********************************************************************************************************************
    // Escuchador de clics
    // ===================================================================================================================
    private class accion01 implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Si el menu esta abierto lo cerramos
            if (menu_abierto == 1) {
                ImageView iv = findViewById(R.id.menu);
                iv.setImageResource(R.mipmap.flecha_abajo);
                iv.setBackgroundResource(R.drawable.transparencia);
                findViewById(R.id.menu).clearAnimation();
                findViewById(R.id.menu).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                detienecontador(cdt01);
                cdt01 = cuenta(tiempo_clic,tiempo_clic,"cierra_menu");
                cdt01.start();
                menu_abierto = 0;
            }
            // Publicidad: contar el numero de clics
            publicidad_clic();
            // Every button goes back to its still image first. Only the pressed one then gets its
            // movil image and sound.
            for(int i=0;i<botones_action.length;i++) {
                // Quitamos la animacion en caso de que haya quedado un boton intermedio en fondo animado
                findViewById(botones_action[i]).setBackgroundResource(fondos[i]);
                if(view.getId() == botones_action[i]) {
                    findViewById(botones_action[i]).clearAnimation();
                    findViewById(botones_action[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    findViewById(botones_action[i]).setBackgroundResource(movil[i]);
                    sonido(i);
                }
            }
        }
    }
    // Escuchador de clics 02
    // ===================================================================================================================
    private class accion02 implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if(menu_abierto == 0) {
                ImageView iv = findViewById(R.id.menu);
                iv.setImageResource(R.mipmap.flecha_arriba);
                iv.setBackgroundResource(R.drawable.iluminacion);
                findViewById(R.id.menu).clearAnimation();
                findViewById(R.id.menu).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                detienecontador(cdt01);
                cdt01 = cuenta(tiempo_clic, tiempo_clic, "abre_menu");
                cdt01.start();
                menu_abierto = 1;
            } else {
                ImageView iv = findViewById(R.id.menu);
                iv.setImageResource(R.mipmap.flecha_abajo);
                iv.setBackgroundResource(R.drawable.transparencia);
                findViewById(R.id.menu).clearAnimation();
                findViewById(R.id.menu).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                detienecontador(cdt01);
                cdt01 = cuenta(tiempo_clic,tiempo_clic,"cierra_menu");
                cdt01.start();
                menu_abierto = 0;
            }
        }
    }
    // Escuchador de clics 03 (menu)
    // ===================================================================================================================
    private class accion03 implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            for(int i=0;i<botones_menu.length;i++) {
                if(view.getId() == botones_menu[i]) {
                    // Accion: siempre
                    findViewById(botones_menu[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    // Stops any running drop or rise before the selected action is scheduled.
                    detienecontador(cdt01);
                    // Accion independiente
                    String que = "";
                    if(i == 0) {
                        // Accion: compartir
                        for(int j=0;j<botones_menu.length;j++) {
                            findViewById(botones_menu[j]).clearAnimation();
                            findViewById(botones_menu[j]).setVisibility(View.INVISIBLE);
                        }
                        menu_abierto = 0;
                        que = "compartir";
                        String shareApp = getPackageName();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String texto_01 = getString(R.string.app_name);
                        String texto_02 = getString(R.string.comparte);
                        String texto_03 = getString(R.string.via);
                        String texto = texto_02+" "+"https://play.google.com/store/apps/details?id="+shareApp;
                        intent.putExtra(Intent.EXTRA_SUBJECT,texto_01);
                        intent.putExtra(Intent.EXTRA_TEXT, texto);
                        startActivity(Intent.createChooser(intent, texto_03));
                    } else if (i==1) {
                        // Accion: ver mas
                        que = "ver_mas";
                    } else if (i==2) {
                        // Accion: apagar la aplicacion
                        que = "apagar";
                    }
                    // Non-share actions (ver_mas, apagar) run in onFinish after tiempo_clic ms.
                    // Share already ran above, and its "compartir" timer does nothing when it
                    // ends.
                    cdt01 = cuenta(tiempo_clic,tiempo_clic,que);
                    cdt01.start();
                }
            }
        }
    }

    // ***********************************************************************************************************************
    // CICLO DE VIDA
    // ***********************************************************************************************************************
    @Override
    public void onBackPressed() {
        // Back closes the activity directly, with no interstitial.
        finish();
    }

    @Override
    protected void onStop() {
        // Releases the sound and cancels the timer, but keeps avance01 and contador_activo so
        // onRestart can pick up a sequence cut off here.
        super.onStop();
        // Si hubiera un sonido leyendo quitarlo
        if(mp0 != null)
            mp0.release();
        // Detener el contador del menu
        detienecontador(cdt01);
        // Resetear los botones
        for(int i = 0; i<botones_action.length;i++)
            findViewById(botones_action[i]).setBackgroundResource(fondos[i]);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Si el menu estaba a mitad de activarse continuaremos el proceso
        if(avance01 == 0) {
            ImageView iv = findViewById(R.id.menu);
            iv.setImageResource(R.mipmap.flecha_abajo);
            iv.setBackgroundResource(R.drawable.transparencia);
            for(int i=0;i<botones_menu.length;i++)
                findViewById(botones_menu[i]).setVisibility(View.INVISIBLE);
            menu_abierto = 0;
        } else {
            // Uses the time left as both duration and interval, so the resumed timer ticks about
            // once and then runs that action's onFinish.
            cdt01 = cuenta(avance01,avance01,contador_activo);
            cdt01.start();
        }
    }
}

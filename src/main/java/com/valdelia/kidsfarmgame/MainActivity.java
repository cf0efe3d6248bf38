package com.valdelia.kidsfarmgame;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own View.OnTouchListener: every view given setOnTouchListener(this) is routed to
 * onTouch, which switches on getId(), while the dialogs and the pager pictures install their own
 * listeners.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Built in createDrawingPage; loadColoringPage replaces its templateBitmap, and onDestroy
     * recycles that bitmap and drawingBitmap.
     */
    DrawingCanvas drawingCanvas;
    GridLayout itemGrid;
    RecyclerView colorList;
    /**
     * Page containers built once in onCreate and added to rootLayout; each show method sets
     * exactly one of them, or coloringGrid, VISIBLE and the rest GONE, so a new page has to be
     * added to every show method's list.
     */
    ViewGroup mainMenu, playPage, gridPage, quizPage, drawingPage;
    ImageView tractorImage, labelView, productsButton, animalsButton, vehiclesButton,
            playSectionButton, drawSectionButton, chooseSectionButton, millImage, eraserButton,
            brushButton, fillButton, penButton, newPageButton, savePageButton, kidPageButton, answerImage1, answerImage2,
            answerImage3, answerImage4, answerMark1, answerMark2, answerMark3, answerMark4, bellButton;
    ImageView homeButton, volumeButton, buyButton;
    TextView titleText;
    RelativeLayout answerBox1, answerBox2, answerBox3, answerBox4;
    /**
     * rootLayout is the R.id.main view from activity_main and parent of every built page, the top
     * bar and the tractor; the null checks on overlayLayout let the show methods run whether or
     * not it is set.
     */
    RelativeLayout playControls, overlayLayout, toolBar, rootLayout, topBar;
    private View mainView;
    /**
     * Shared source for the quiz category, the four answers and the correct slot, the praise and
     * "no" sound picks, and the starting sound set.
     */
    Random random = new Random();
    /**
     * Milliseconds between an interstitial reporting that it is on screen and showMenuRunnable
     * switching to the menu behind it.
     */
    int adShowDelay = 100;
    AdView topAdView, bottomAdView;
    public boolean isTablet = false;
    /**
     * Gate for showMenuRunnable, which only opens the menu while this is 0; both paths that may
     * show an interstitial, the back key and the home button, reset it to 0 first.
     */
    int backState = 0;
    PagerAdapter pagerAdapter;
    ImageView prevButton, nextButton, startButton;
    ViewPager playPager;
    GridView coloringGrid;
    ColoringPageAdapter coloringAdapter;
    final String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitialAd;
    /**
     * 0 main menu, 1 play pager, 2 memory grid, 3 quiz, 4 drawing, 5 coloring-page picker; set
     * first by each show method and read by back handling, mute toggling and the lifecycle
     * callbacks to decide which music plays.
     */
    int currentScreen = 0;
    // number of plays before the rating dialog may be offered
    int rateAfterPlays = 2;
    // 1: food, 2: animals, 3: vehicles
    int soundSet = 1;
    /**
     * introDuration is how long the tractor stays driven off before tractorSlideRunnable brings it
     * back; repeatDelay is the period of both shake loops; both in milliseconds.
     */
    long introDuration = 3000L, repeatDelay = 4000L;
    /**
     * Pause in milliseconds between opening the play page and voicing its first item.
     */
    int introDelay = 500;
    Animation toRightAnim, fromLeftAnim, rotateAnim, shakeAnim, shakeAnim2;
    /**
     * Created while the activity is constructed on the main thread, so every Runnable posted here
     * runs on the UI thread and may touch views directly.
     */
    final Handler handler = new Handler();
    DisplayMetrics displayMetrics;
    /**
     * Loaded from the BUY preference in onCreate; when true, initAds and loadInterstitialAd return
     * at once, the show methods never make the top banner visible, the drawing page's banner is
     * GONE and back on the menu skips the exit dialog.
     */
    public Boolean adsRemoved = false;
    /**
     * inSampleSize 2 and 4 make BitmapFactory decode at half and at a quarter of the width and
     * height, so a 1000 by 800 image comes out 500 by 400 or 250 by 200.
     */
    public BitmapFactory.Options halfSizeOptions, quarterSizeOptions;
    public Bitmap cachedBitmap, tickBitmap;
    /**
     * ratingStars is the last star count touched in the rating dialog, 0 until a star is touched;
     * toolLiftOffset is the y inside toolBar where an unselected tool button rests, set in
     * createDrawingPage.
     */
    int ratingStars = 0, toolLiftOffset;
    /**
     * Reassigned by every preference helper to either the SCORE or the CHOICE file, so it only
     * reflects whichever file was opened last; read values through the helpers rather than through
     * this field.
     */
    SharedPreferences prefs;

    /**
     * Posted by showPlayPage after introDelay to voice page 0; showMainMenu removes it if the user
     * leaves before it fires.
     */
    final Runnable playFirstItemRunnable = new Runnable() {
        @Override
        public void run() {
            playItemSound(0);
        }
    };
    /**
     * Second step of every quiz question, posted by nextQuestion after promptDelay: it voices the
     * correct item, shows its name, and only then schedules enableAnswersRunnable, so taps stay
     * ignored until the prompt has played and answerDelay has passed.
     */
    final Runnable promptItemRunnable = new Runnable() {
        @Override
        public void run() {
            // playing correct sound
            int soundId = Globals.quizItems.get(Globals.correctIndex).soundId;
            // Plays from currentSoundPool, which nextQuestion set to the same category as
            // quizItems, so soundId belongs to this pool.
            Globals.currentSoundPool.play(soundId, 1, 1, 0, 0, 1);
            String itemName = Globals.quizItems.get(Globals.correctIndex).name;
            // setting title
            titleText.setText(itemName);
            // enabling clicks to answers
            handler.postDelayed(enableAnswersRunnable, Globals.answerDelay);
        }
    };
    /**
     * Posted by onCorrectAnswer after promptDelay so the praise sound has time to play before new
     * pictures appear.
     */
    final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };
    /**
     * Final step of a question; until it runs, onTouch rejects releases on the four answer images.
     */
    final Runnable enableAnswersRunnable = new Runnable() {
        @Override
        public void run() {
            Globals.answersEnabled = true;
        }
    };
    /**
     * Runs introDuration after a tractor tap drove it off with toRightAnim, and replays
     * fromLeftAnim so it comes back into view; stopTractor cancels it when the page changes.
     */
    final Runnable tractorSlideRunnable = new Runnable() {
        @Override
        public void run() {
            tractorImage.clearAnimation();
            tractorImage.setAnimation(fromLeftAnim);
            tractorImage.startAnimation(fromLeftAnim);
        }
    };
    /**
     * Once set, the matching shake loop ends at its next run and is not restarted; loadResources
     * clears both at startup, the tractor tap sets the first and the coloring-page button sets the
     * second.
     */
    boolean stopTractorShake, stopKidShake;
    /**
     * Reposts itself every repeatDelay from onCreate; the flag is checked before reposting, so
     * setting stopTractorShake is enough to end the loop without removeCallbacks.
     */
    final Runnable tractorShakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopTractorShake) return;
            tractorImage.clearAnimation();
            tractorImage.setAnimation(shakeAnim);
            tractorImage.startAnimation(shakeAnim);
            handler.postDelayed(tractorShakeRunnable, repeatDelay);
        }
    };
    /**
     * Same loop as the tractor shake, applied to the drawing page's button that opens the
     * coloring-page picker.
     */
    final Runnable kidShakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopKidShake) return;
            kidPageButton.clearAnimation();
            kidPageButton.setAnimation(shakeAnim2);
            kidPageButton.startAnimation(shakeAnim2);
            handler.postDelayed(kidShakeRunnable, repeatDelay);
        }
    };
    /**
     * Used only around interstitials: posted when an ad goes full screen and run directly when one
     * fails to show, so the menu is already underneath when the ad closes.
     */
    final Runnable showMenuRunnable = new Runnable() {
        @Override
        public void run() {
            if (backState == 0) showMainMenu();
        }
    };

    final int defaultSoundSet = 1;
    /**
     * Set by checkStoragePermission or the permission result; saveDrawing and the yes branch of
     * askNewPage stop while it is false.
     */
    public boolean storagePermitted = false;
    /**
     * Menu music and the looping music for the memory, quiz and drawing pages; either may be null
     * if creation in onCreate failed, and every helper that touches them checks for that.
     */
    MediaPlayer oldMacdonaldPlayer;
    MediaPlayer workMusicPlayer;
    Dialog exitDialog;
    /**
     * Side of the square exit dialog window, set in createExitDialog and applied after each show
     * in onBackPressed.
     */
    int exitDialogSize;
    Dialog ratingDialog;
    ImageView ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5;
    Dialog memoryDialog;
    ImageView memoryResultImage;
    int memoryDialogSize;
    /**
     * bgDrawable sits behind the menu and the play page, bgDrawableAlt behind the memory and quiz
     * pages.
     */
    Drawable bgDrawable, bgDrawableAlt;
    /**
     * Rating dialog window size computed in createRatingDialog and applied each time the dialog is
     * shown.
     */
    int dialogWidth, dialogHeight;
    /**
     * Set when the rating dialog is shown, so within one activity instance it appears at most once
     * on a menu back press and the next press falls through to the default handling.
     */
    boolean exitPrompted = false;


    /**
     * Fills the shared Globals state that every create method reads, so it has to run before them:
     * item lists and sound pools, screen-derived sizes, stroke widths, animations and the twenty
     * color swatches.
     */
    public void loadResources() {
        Globals.foodItems = new ArrayList<>();
        Globals.animalItems = new ArrayList<>();
        Globals.vehicleItems = new ArrayList<>();

        // Each pool allows one stream, so starting a sound on a pool stops whatever that pool was
        // playing; keeping categories and effects in separate pools lets one of each play at the
        // same time.
        Globals.foodSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        Globals.animalSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        Globals.vehicleSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        // load returns the ID that play needs and decodes in the background; a play issued before
        // decoding finishes returns 0 and makes no sound.
        Globals.chickSound = Globals.animalSoundPool.load(this, R.raw._chick, 1);
        Globals.cowSound = Globals.animalSoundPool.load(this, R.raw._cow, 1);
        Globals.dogSound = Globals.animalSoundPool.load(this, R.raw._dog, 1);
        Globals.donkeySound = Globals.animalSoundPool.load(this, R.raw._donkey, 1);
        Globals.duckSound = Globals.animalSoundPool.load(this, R.raw._duck, 1);
        Globals.ducklingSound = Globals.animalSoundPool.load(this, R.raw._duckling, 1);
        Globals.goatSound = Globals.animalSoundPool.load(this, R.raw._goat, 1);
        Globals.gooseSound = Globals.animalSoundPool.load(this, R.raw._goose, 1);
        Globals.henSound = Globals.animalSoundPool.load(this, R.raw._hen, 1);
        Globals.horseSound = Globals.animalSoundPool.load(this, R.raw._horse, 1);
        Globals.lambSound = Globals.animalSoundPool.load(this, R.raw._lamb, 1);
        Globals.pigSound = Globals.animalSoundPool.load(this, R.raw._pig, 1);
        Globals.ponySound = Globals.animalSoundPool.load(this, R.raw._pony, 1);
        Globals.roosterSound = Globals.animalSoundPool.load(this, R.raw._rooster, 1);
        Globals.sheepSound = Globals.animalSoundPool.load(this, R.raw._sheep, 1);
        Globals.turkeySound = Globals.animalSoundPool.load(this, R.raw._turkey, 1);

        // Only these five vehicles have their own recording; playItemEffect and updateBell refer
        // to the same five.
        Globals.combineHarvesterSound = Globals.vehicleSoundPool.load(this, R.raw._combineharvester, 1);
        Globals.cropPlaneSound = Globals.vehicleSoundPool.load(this, R.raw._cropplane, 1);
        Globals.forageHarvesterSound = Globals.vehicleSoundPool.load(this, R.raw._forageharvester, 1);
        Globals.sugarcaneHarvesterSound = Globals.vehicleSoundPool.load(this, R.raw._sugarcaneharvester, 1);
        Globals.tractorSound = Globals.vehicleSoundPool.load(this, R.raw._tractor, 1);
        // feedback and effect sounds
        Globals.effectSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // whichOneIsSound opens each quiz question; the three praise sounds and the three "no"
        // sounds below are picked at random by onCorrectAnswer and onWrongAnswer.
        Globals.whichOneIsSound = Globals.effectSoundPool.load(this, R.raw._whichoneis, 1);
        Globals.greatSound = Globals.effectSoundPool.load(this, R.raw._great, 1);
        Globals.wellDoneSound = Globals.effectSoundPool.load(this, R.raw._welldone, 1);
        Globals.greatJobSound = Globals.effectSoundPool.load(this, R.raw._greatjob, 1);
        Globals.noShortSound = Globals.effectSoundPool.load(this, R.raw._no_short, 1);
        Globals.noSound2 = Globals.effectSoundPool.load(this, R.raw._no_2, 1);
        Globals.noSound3 = Globals.effectSoundPool.load(this, R.raw._no_3, 1);

        // The tractor and combine harvester recordings are loaded a second time into the effect
        // pool so the tractor button can sound without cutting off an item sound on the vehicle
        // pool.
        Globals.tractorEffectSound = Globals.effectSoundPool.load(this, R.raw._tractor, 1);
        Globals.harvesterEffectSound = Globals.effectSoundPool.load(this, R.raw._combineharvester, 1);
        Globals.memoryFlipSound = Globals.effectSoundPool.load(this, R.raw._memory_flip, 1);
        Globals.memoryCorrectSound = Globals.effectSoundPool.load(this, R.raw._memory_correct, 1);
        Globals.memorySuccessSound = Globals.effectSoundPool.load(this, R.raw._memory_success, 1);

        // Default tractor-button sound; selectCategory switches it to the harvester for vehicles
        // and showMainMenu switches it back.
        Globals.tractorButtonSound = Globals.tractorEffectSound;
        // Needs the three lists created at the top of this method, since GameItem.add is handed
        // each item's category number.
        createItems();
        // Set current data
        Globals.currentItems = Globals.foodItems;
        // start with a random sound set
        Globals.initialSoundSet = random.nextInt(3);

        // Raw pixel height and width of the default display; all page geometry below and in the
        // create methods is taken as fractions of these two numbers.
        Display display = getWindowManager().getDefaultDisplay();
        Globals.screenHeight = display.getHeight();
        Globals.screenWidth = display.getWidth();
        // Height over width, e.g. 1920 / 1080.0 = 1.78; onCreate compares it with 1.5 and
        // createPlayPage with 1.4.
        Globals.aspectRatio = Globals.screenHeight / (double) Globals.screenWidth;
        // On a 1920-pixel-high screen the tractor is 160 high and 480 wide and the wide variant
        // 160 by 672 (480 * 7 / 5); selectCategory uses the wide one for food and vehicles.
        Globals.tractorHeight = Globals.screenHeight / 12;
        Globals.tractorWidth = Globals.screenHeight / 4;
        Globals.wideTractorHeight = Globals.tractorHeight;
        Globals.wideTractorWidth = Globals.tractorWidth * 7 / 5;

        // The density from these metrics converts the banner's dp height to pixels in
        // createDrawingPage and createColoringGrid.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Loaded from assets by file name; Typeface.createFromAsset throws when the font file is
        // missing, which would stop onCreate.
        Globals.typeface = Typeface.createFromAsset(getAssets(), "Amatic-Bold.ttf");
        halfSizeOptions = new BitmapFactory.Options();
        halfSizeOptions.inSampleSize = 2;
        quarterSizeOptions = new BitmapFactory.Options();
        quarterSizeOptions.inSampleSize = 4;
        // Stroke widths as fractions of screen height: at 1920 px the brush is 96, the pen 19 and
        // the eraser 160 px with radius 80. strokeWidth starts as the brush width because the
        // brush is the tool showDrawingPage selects first.
        Globals.brushWidth = Globals.screenHeight / 20; Globals.penWidth = Globals.screenHeight / 100;
        Globals.eraserWidth = Globals.screenHeight / 12; Globals.strokeWidth = Globals.brushWidth;
        Globals.eraserRadius = Globals.eraserWidth / 2;
        Globals.eraserMode = false;
        // -1 means no tool chosen yet; showDrawingPage replaces it with the brush and raises that
        // button the first time the page opens.
        Globals.selectedTool = -1;

        // Each Animation object is shared by every view that runs it; onTouch and the shake loops
        // clear the view's old animation before starting one again.
        toRightAnim = AnimationUtils.loadAnimation(this, R.anim.to_right);
        fromLeftAnim = AnimationUtils.loadAnimation(this, R.anim.from_left);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        shakeAnim2 = AnimationUtils.loadAnimation(this, R.anim.shake_2);
        stopTractorShake = false;
        stopKidShake = false;

        // Filled for exactly twenty indexes: with colorCount below 20 the stores below throw
        // ArrayIndexOutOfBoundsException, and above 20 the extra swatches get resource ID 0 and no
        // setup call.
        int[] colorIds = new int[Globals.colorCount];

        colorIds[0] = R.color.green;
        colorIds[1] = R.color.green4;
        colorIds[2] = R.color.green2;
        colorIds[3] = R.color.green3;
        colorIds[4] = R.color.blue4;
        colorIds[5] = R.color.blue2;
        colorIds[6] = R.color.blue;
        colorIds[7] = R.color.blue3;
        colorIds[8] = R.color.red;
        colorIds[9] = R.color.pink3;
        colorIds[10] = R.color.pink2;
        colorIds[11] = R.color.pink;
        colorIds[12] = R.color.orange2;
        colorIds[13] = R.color.orange;
        colorIds[14] = R.color.yellow;
        colorIds[15] = R.color.yellow2;
        colorIds[16] = R.color.brown;
        colorIds[17] = R.color.purple;
        colorIds[18] = R.color.gray;
        colorIds[19] = R.color.white;

        // The starting color resolves the same green as swatch 0, matching the green fill, brush
        // and pen images that createDrawingPage starts with.
        Globals.selectedColor = getResources().getColor(R.color.green);

        Globals.colorSwatches = new ArrayList<>();
        Globals.memoryItems = new ArrayList<>();

        tickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tick);
        bgDrawable = getResources().getDrawable(R.drawable.bg);
        bgDrawableAlt = getResources().getDrawable(R.drawable.bg2);

        // Swatches are created in colorIds order, so list position i holds colorIds[i].
        for (int i = 0; i < Globals.colorCount; i++) Globals.colorSwatches.add(new ColorSwatch(colorIds[i]));

        // Swatch i gets colorbutton(i+1), so the button drawables must stay in the same order as
        // colorIds.
        for (int i = 0; i < Globals.colorCount; i++) {
            if (i == 0) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton1), this);
            else if (i == 1) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton2), this);
            else if (i == 2) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton3), this);
            else if (i == 3) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton4), this);
            else if (i == 4) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton5), this);
            else if (i == 5) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton6), this);
            else if (i == 6) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton7), this);
            else if (i == 7) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton8), this);
            else if (i == 8) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton9), this);
            else if (i == 9) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton10), this);
            else if (i == 10) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton11), this);
            else if (i == 11) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton12), this);
            else if (i == 12) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton13), this);
            else if (i == 13) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton14), this);
            else if (i == 14) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton15), this);
            else if (i == 15) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton16), this);
            else if (i == 16) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton17), this);
            else if (i == 17) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton18), this);
            else if (i == 18) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton19), this);
            else if (i == 19) Globals.colorSwatches.get(i).setup(getResources().getDrawable(R.drawable.colorbutton20), this);

        }


    }

    /**
     * Requests one interstitial unless ads were removed; the result reaches interstitialAd only
     * through onAdLoaded. A failed load, a dismissal and a failure to show each call this again,
     * so a fresh request follows every ad that is used or fails.
     */
    public void loadInterstitialAd() {
        if (adsRemoved) return;

        InterstitialAd.load(this, interstitialAdUnitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError interstitialAdError) {
                        Log.i("", interstitialAdError.getMessage());
                        interstitialAd = null;
                        loadInterstitialAd();

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = loadedAd;
                        Log.i("", "onAdLoaded");
                        // The content callback is attached per loaded ad, so each ad reports its
                        // own show, dismissal and failure.
                        loadedAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        loadInterstitialAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        // No ad covered the screen, so the menu is opened at once
                                        // instead of waiting for onAdShowedFullScreenContent.
                                        showMenuRunnable.run();
                                        loadInterstitialAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        handler.postDelayed(showMenuRunnable, adShowDelay);
                                        Log.d("TAG", "The ad was shown.");
                                    }

                                });
                    }
                });
    }

    /**
     * Shows the canvas page with its own banner and hides the top banner and top bar; reached from
     * the menu's draw button, from back on the coloring-page picker and after a coloring page
     * loads.
     */
    public void showDrawingPage() {
        currentScreen = 4;
        if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);
        if (topAdView != null) topAdView.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        mainMenu.setVisibility(View.GONE);
        playPage.setVisibility(View.GONE);
        gridPage.setVisibility(View.GONE);
        quizPage.setVisibility(View.GONE);
        drawingPage.setVisibility(View.VISIBLE);
        coloringGrid.setVisibility(View.GONE);
        // The tractor lives on rootLayout across every page, so pages that must not show it
        // collapse it to 0 by 0; showMainMenu and selectCategory give it a real size again.
        RelativeLayout.LayoutParams tractorParams = (RelativeLayout.LayoutParams) tractorImage.getLayoutParams();
        tractorParams.height = 0;
        tractorParams.width = 0; tractorImage.setLayoutParams(tractorParams);
        // Stops any tractor sound and drive-off first, then swaps the menu music for the work
        // music.
        stopTractor(); pauseMainMusic(); startWorkMusic();
        // Only the first visit picks a tool; later visits keep whichever tool was last selected.
        if (Globals.selectedTool == -1) {
            Globals.selectedTool = 1;
            raiseSelectedTool();
        }
    }

    /**
     * Both preference files are private to the app and every getter returns 0 when its key was
     * never written; a BUY value above 0 counts as ads removed.
     */
    public int getBuyFlag() {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("BUY", 0);
    }

    /**
     * Above 0 means muted; toggleMute writes 1 or 0.
     */
    public int getMuteFlag() {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("MUTE", 0);
    }

    /**
     * Count of presses on the exit dialog's no-thanks button, kept in the CHOICE file; resetChoice
     * sets it back to 0.
     */
    public int getNoCount() {
        prefs = getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        return prefs.getInt("NO_COUNT", 0);
    }

    /**
     * Number of onCreate runs so far; onBackPressed offers the rating dialog once this reaches
     * rateAfterPlays.
     */
    public int getPlayCount() {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("PLAY_COUNT", 0);
    }

    public int getSavedCode() {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("CODE", 0);
    }

    /**
     * 0 means not answered or put off, 1 declined, 2 rated; only 0 lets the rating dialog appear.
     */
    public int getRateType() {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("RATE_TYPE", 0);
    }


    /**
     * Screen 2. The game always restarts at level 0 with a 2x2 grid before MemoryGame builds the
     * cards.
     */
    public void showMemoryPage() {
        currentScreen = 2;
        if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);
        if (topAdView != null) if (!adsRemoved) topAdView.setVisibility(View.VISIBLE);
        // The bell belongs to the play page, where updateBell decides it per item; the memory and
        // quiz pages hide it with GONE.
        bellButton.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.GONE);
        playPage.setVisibility(View.GONE);
        gridPage.setVisibility(View.VISIBLE);
        quizPage.setVisibility(View.GONE);
        drawingPage.setVisibility(View.GONE);
        coloringGrid.setVisibility(View.GONE);

        Globals.memoryLevel = 0; Globals.gridColumns = 2; Globals.gridRows = 2;
        MemoryGame memoryGame = new MemoryGame(this);
        memoryGame.load();

        // Memory and quiz share the alternate background; the menu and play page put bgDrawable
        // back.
        rootLayout.setBackgroundDrawable(bgDrawableAlt);
        RelativeLayout.LayoutParams tractorParams = (RelativeLayout.LayoutParams) tractorImage.getLayoutParams();
        tractorParams.height = 0;
        tractorParams.width = 0;
        tractorImage.setLayoutParams(tractorParams);
        stopTractor(); pauseMainMusic(); startWorkMusic();

    }

    /**
     * Shows the coloring-page picker in place of the other pages; music is left as it was, so the
     * work music from the drawing page keeps playing, and back returns to the drawing page rather
     * than the menu.
     */
    public void showColoringGrid() {
        currentScreen = 5;
        if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);
        if (topAdView != null) if (!adsRemoved) topAdView.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        mainMenu.setVisibility(View.GONE);
        playPage.setVisibility(View.GONE);
        gridPage.setVisibility(View.GONE);
        quizPage.setVisibility(View.GONE);
        drawingPage.setVisibility(View.GONE);
        coloringGrid.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams tractorParams = (RelativeLayout.LayoutParams) tractorImage.getLayoutParams();
        tractorParams.height = 0;
        tractorParams.width = 0;
        tractorImage.setLayoutParams(tractorParams);
    }

    /**
     * Opens the picture pager for the category chosen just before by selectCategory; it reads
     * Globals.currentItems, so calling it without selectCategory shows whichever list was set
     * last.
     */
    public void showPlayPage() {
        currentScreen = 1;
        if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);
        if (topAdView != null) if (!adsRemoved) topAdView.setVisibility(View.VISIBLE);
        bellButton.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.GONE);
        playPage.setVisibility(View.VISIBLE);
        gridPage.setVisibility(View.GONE);
        quizPage.setVisibility(View.GONE);
        drawingPage.setVisibility(View.GONE);
        coloringGrid.setVisibility(View.GONE);
        // Voices page 0 after introDelay; later pages are voiced by onPageSelected.
        handler.postDelayed(playFirstItemRunnable, introDelay);

        // A new adapter per visit makes the pager build its pages from the current category list
        // instead of reusing pages from a previous category.
        pagerAdapter = new PlayPagerAdapter();
        playPager.setAdapter(pagerAdapter);
        playPager.setCurrentItem(0, true);
        // Page 0 has no earlier page; its title and bell are set below directly, matching what
        // onPageSelected sets for later pages.
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundDrawable(bgDrawable);
        titleText.setText(Globals.currentItems.get(0).name);

        updateBell(Globals.currentItems.get(0));

        // The play page runs without background music, leaving only item sounds and the tractor,
        // which stays visible here.
        stopTractor(); pauseMainMusic();


    }

    /**
     * Switches the shared category state (soundSet, item list, sound pool, tractor button sound)
     * and dresses the tractor for it; values other than 1, 2 or 3 change only soundSet and reapply
     * the tractor's current size.
     */
    public void selectCategory(int type) {
        soundSet = type;
        RelativeLayout.LayoutParams tractorParams = (RelativeLayout.LayoutParams) tractorImage.getLayoutParams();
        // Food and vehicle tractor images use the 7/5-wider box, animals the base box: 672 by 160
        // against 480 by 160 on a 1920-pixel-high screen.
        if (soundSet == 1) {
            Globals.currentItems = Globals.foodItems;
            Globals.currentSoundPool = Globals.foodSoundPool;
            Globals.tractorButtonSound = Globals.tractorEffectSound;
            tractorImage.setImageResource(R.drawable.tractor_food); tractorParams.height = Globals.wideTractorHeight; tractorParams.width = Globals.wideTractorWidth;
        } else if (soundSet == 2) {
            Globals.currentItems = Globals.animalItems;
            Globals.currentSoundPool = Globals.animalSoundPool;
            Globals.tractorButtonSound = Globals.tractorEffectSound;
            tractorImage.setImageResource(R.drawable.tractor_animals); tractorParams.height = Globals.tractorHeight; tractorParams.width = Globals.tractorWidth;
        } else if (soundSet == 3) {
            Globals.currentItems = Globals.vehicleItems;
            Globals.currentSoundPool = Globals.vehicleSoundPool;
            Globals.tractorButtonSound = Globals.harvesterEffectSound;
            tractorImage.setImageResource(R.drawable.tractor_vehicles); tractorParams.height = Globals.wideTractorHeight; tractorParams.width = Globals.wideTractorWidth;
        }
        tractorImage.setLayoutParams(tractorParams);
    }


    /**
     * Returns to the menu from anywhere: resets the tractor to its menu image and size, silences
     * the current item sound, cancels every pending pager and quiz step and brings back the menu
     * music.
     */
    public void showMainMenu() {
        currentScreen = 0;
        // Unlike the other pages, the menu shows the overlay, and only when ads are not removed.
        if (overlayLayout != null) if (!adsRemoved) overlayLayout.setVisibility(View.VISIBLE);
        if (topAdView != null) if (!adsRemoved) topAdView.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        mainMenu.setVisibility(View.VISIBLE);
        playPage.setVisibility(View.GONE);
        gridPage.setVisibility(View.GONE);
        quizPage.setVisibility(View.GONE);
        drawingPage.setVisibility(View.GONE);
        coloringGrid.setVisibility(View.GONE);
        rootLayout.setBackgroundDrawable(bgDrawable);
        tractorImage.setImageResource(R.drawable.tractor_main);
        RelativeLayout.LayoutParams tractorParams = (RelativeLayout.LayoutParams) tractorImage.getLayoutParams();
        tractorParams.height = Globals.tractorHeight; tractorParams.width = Globals.tractorWidth;
        tractorImage.setLayoutParams(tractorParams);
        // Stops the stream last recorded in currentStreamId on the category pool, so an item sound
        // does not carry over into the menu.
        if (Globals.currentSoundPool != null) Globals.currentSoundPool.stop(Globals.currentStreamId);
        // Removing these four cancels a half-finished quiz question or a pending first-item sound;
        // otherwise a prompt could still speak and set the title after the user has left.
        handler.removeCallbacks(playFirstItemRunnable);
        handler.removeCallbacks(promptItemRunnable);
        handler.removeCallbacks(nextQuestionRunnable);
        handler.removeCallbacks(enableAnswersRunnable);

        // Restores the plain tractor sound in case the vehicle category had switched it to the
        // harvester.
        stopTractor(); Globals.tractorButtonSound = Globals.tractorEffectSound; startMainMusic(); pauseWorkMusic();
    }

    /**
     * Starts the listening quiz: nextQuestion runs at once and the question chain continues
     * through the Handler until showMainMenu removes it.
     */
    public void showQuizPage() {
        currentScreen = 3;
        if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);
        if (topAdView != null) if (!adsRemoved) topAdView.setVisibility(View.VISIBLE);
        bellButton.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.GONE);
        playPage.setVisibility(View.GONE);
        gridPage.setVisibility(View.GONE);
        quizPage.setVisibility(View.VISIBLE);
        drawingPage.setVisibility(View.GONE);
        coloringGrid.setVisibility(View.GONE);
        // Taps stay ignored from here until the first question's prompt has played.
        Globals.answersEnabled = false;
        nextQuestion();
        rootLayout.setBackgroundDrawable(bgDrawableAlt);
        // Left empty until promptItemRunnable writes the correct item's name after the spoken
        // prompt.
        titleText.setText("");
        RelativeLayout.LayoutParams tractorParams = (RelativeLayout.LayoutParams) tractorImage.getLayoutParams();
        tractorParams.height = 0;
        tractorParams.width = 0;
        tractorImage.setLayoutParams(tractorParams);
        stopTractor(); pauseMainMusic(); startWorkMusic();

    }

    /**
     * Pausing keeps the playback position, so startWorkMusic resumes where the music stopped.
     */
    public void pauseWorkMusic() {
        if (workMusicPlayer != null && workMusicPlayer.isPlaying()) workMusicPlayer.pause();
    }

    public void pauseMainMusic() {
        if (oldMacdonaldPlayer != null) if (oldMacdonaldPlayer.isPlaying()) oldMacdonaldPlayer.pause();
    }

    /**
     * Plays the item at index in the current category through the category's pool and records the
     * stream so showMainMenu can stop it; index must be valid for Globals.currentItems or get
     * throws IndexOutOfBoundsException.
     */
    public void playItemSound(int index) {
        if (Globals.muted) return;
        GameItem item = Globals.currentItems.get(index);
        Globals.currentStreamId = Globals.currentSoundPool.play(item.soundId, 1, 1, 0, 0, 1);
    }

    /**
     * Sets storagePermitted only when access already exists. Below Android 11 it asks for
     * WRITE_EXTERNAL_STORAGE with request code 1, and onRequestPermissionsResult saves once that
     * is granted. From Android 11 on it opens the all-files-access settings screen for this
     * package, and the user has to press save again afterwards.
     */
    public void checkStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

                return;
            }
        } else {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                return;
            }
        }
        // Both early returns leave storagePermitted as it was, so a true value set earlier in the
        // session is not cleared here.
        storagePermitted = true;
    }

    /**
     * Clears both CHOICE keys in a single commit.
     */
    public void resetChoice() {
        prefs = getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("CHOICE_TYPE", 0);
        ed.putInt("NO_COUNT", 0);
        ed.commit();
    }

    /**
     * Snapshots the canvas through its drawing cache and hands the bitmap to ImageSaver; any
     * exception from the save shows the save_failed toast instead of crashing.
     */
    private void saveDrawing() {
        checkStoragePermission();

        // The permission request is asynchronous, so a first save below Android 11 stops here and
        // is run again from onRequestPermissionsResult once access is granted.
        if (!storagePermitted) return;

        // The cache has to be enabled before getDrawingCache returns a bitmap of the canvas;
        // destroyDrawingCache afterwards frees it whether or not the save worked.
        drawingCanvas.setDrawingCacheEnabled(true);

        try {
            ImageSaver.save(getContentResolver(), drawingCanvas.getDrawingCache(), "drawing", "storage");
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.save_failed), Toast.LENGTH_LONG).show();
        }

        drawingCanvas.destroyDrawingCache();
    }

    /**
     * Confirms before saving; No closes the dialog without action and Yes runs saveDrawing
     * together with its permission check.
     */
    public void askSavePage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.save_page_question)
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDrawing();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();


    }


    /**
     * Called with 1 by the exit dialog's rate and more-apps buttons; resetChoice puts it back to
     * 0.
     */
    public void saveChoiceType(int choice) {
        prefs = getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("CHOICE_TYPE", choice);
        ed.commit();
    }



    /**
     * Shows the localized level word, a space and Globals.memoryLevel in the top bar title.
     */
    public void showLevelTitle() {
        titleText.setText(getResources().getString(R.string.level) + " " + Globals.memoryLevel);
    }


    /**
     * Sizes the memory grid from Globals.gridColumns and gridRows so that each cell stays square:
     * the height is gridSize and the width grows with columns over rows.
     */
    public void resizeItemGrid() {
        // Square grids take 90% of screen width and other shapes the full width; 2 by 2 on 1080 px
        // gives 972.
        Globals.gridSize = Globals.gridColumns == Globals.gridRows ? Globals.screenWidth * 9 / 10 : Globals.screenWidth;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemGrid.getLayoutParams();
        // Multiplying before dividing keeps integer precision: 2 columns by 3 rows at gridSize
        // 1080 gives height 1080 and width 2 * 1080 / 3 = 720, i.e. 360-pixel cells.
        params.height = Globals.gridSize; params.width = Globals.gridColumns * Globals.gridSize / Globals.gridRows;
        itemGrid.setLayoutParams(params);
    }

    // The bell is shown only for items that have their own sound
    public void updateBell(GameItem item) {
        bellButton.setVisibility(View.INVISIBLE);
        // Names are compared as localized strings from the same resources createItems used, so the
        // check holds in every language but depends on these items keeping their name resources.
        if (item.name.equals(getResources().getString(R.string.chick)) || item.name.equals(getResources().getString(R.string.cow)) ||
                item.name.equals(getResources().getString(R.string.dog)) || item.name.equals(getResources().getString(R.string.donkey)) ||
                item.name.equals(getResources().getString(R.string.duck)) || item.name.equals(getResources().getString(R.string.duckling)) ||
                item.name.equals(getResources().getString(R.string.goat)) || item.name.equals(getResources().getString(R.string.goose)) ||
                item.name.equals(getResources().getString(R.string.hen)) || item.name.equals(getResources().getString(R.string.horse)) ||
                item.name.equals(getResources().getString(R.string.lamb)) || item.name.equals(getResources().getString(R.string.pig)) ||
                item.name.equals(getResources().getString(R.string.pony)) || item.name.equals(getResources().getString(R.string.rooster)) ||
                item.name.equals(getResources().getString(R.string.sheep)) || item.name.equals(getResources().getString(R.string.turkey)) ||
                item.name.equals(getResources().getString(R.string.combineharvester)) || item.name.equals(getResources().getString(R.string.cropduster)) ||
                item.name.equals(getResources().getString(R.string.forageharvester)) || item.name.equals(getResources().getString(R.string.sugarcaneharvester)) ||
                item.name.equals(getResources().getString(R.string.tractor))) bellButton.setVisibility(View.VISIBLE);

    }


    /**
     * commit writes synchronously, so the value is stored before toggleMute goes on.
     */
    public void saveMute(int value) {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("MUTE", value);
        ed.commit();
    }


    /**
     * Read, add one, write: a stored 2 becomes 3; getNoCount reopens the same CHOICE file, so the
     * editor taken first still writes there.
     */
    public void incrementNoCount() {
        prefs = getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("NO_COUNT", getNoCount() + 1);
        ed.commit();
    }


    /**
     * Runs once per onCreate, so the count is 1 after the first launch and reaches rateAfterPlays
     * (2) on the second.
     */
    public void incrementPlayCount() {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("PLAY_COUNT", getPlayCount() + 1);
        ed.commit();
    }


    public void saveCode(int value) {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("CODE", value);
        ed.commit();
    }


    /**
     * Adds every item in display order with its category number (1 food, 2 animals, 3 vehicles);
     * this order is the pager order, so playItemEffect's position table depends on it.
     */
    public void createItems() {
        // Food items
        GameItem.add(getResources().getString(R.string.egg), R.drawable.food_eggs, 1, this);
        GameItem.add(getResources().getString(R.string.milk), R.drawable.food_milk, 1, this);
        GameItem.add(getResources().getString(R.string.cheese), R.drawable.food_cheese, 1, this);
        GameItem.add(getResources().getString(R.string.corn), R.drawable.food_corn, 1, this);
        GameItem.add(getResources().getString(R.string.sunflower), R.drawable.food_sun_flowers, 1, this);
        GameItem.add(getResources().getString(R.string.wheat), R.drawable.food_wheat, 1, this);
        GameItem.add(getResources().getString(R.string.haybale), R.drawable.food_hay_bails, 1, this);
        GameItem.add(getResources().getString(R.string.seed), R.drawable.food_seed, 1, this);
        GameItem.add(getResources().getString(R.string.greenbean), R.drawable.food_beans, 1, this);
        GameItem.add(getResources().getString(R.string.carrot), R.drawable.food_carrots, 1, this);
        GameItem.add(getResources().getString(R.string.potato), R.drawable.food_potatoes, 1, this);
        GameItem.add(getResources().getString(R.string.tomato), R.drawable.food_tomatoes, 1, this);
        GameItem.add(getResources().getString(R.string.eggplant), R.drawable.food_eggplant, 1, this);
        GameItem.add(getResources().getString(R.string.radish), R.drawable.food_radish, 1, this);
        GameItem.add(getResources().getString(R.string.bellpepper), R.drawable.food_bell_peppers, 1, this);
        GameItem.add(getResources().getString(R.string.artichoke), R.drawable.food_artichokes, 1, this);
        GameItem.add(getResources().getString(R.string.strawberry), R.drawable.food_strawberry, 1, this);
        GameItem.add(getResources().getString(R.string.grape), R.drawable.food_grapes, 1, this);
        GameItem.add(getResources().getString(R.string.apple), R.drawable.food_apples, 1, this);
        GameItem.add(getResources().getString(R.string.orange), R.drawable.food_oranges, 1, this);
        GameItem.add(getResources().getString(R.string.cherry), R.drawable.food_cherry, 1, this);
        GameItem.add(getResources().getString(R.string.peach), R.drawable.food_peaches, 1, this);
        GameItem.add(getResources().getString(R.string.plum), R.drawable.food_plums, 1, this);
        // Animals
        GameItem.add(getResources().getString(R.string.cow), R.drawable.animal_cow, 2, this);
        GameItem.add(getResources().getString(R.string.sheep), R.drawable.animal_sheep, 2, this);
        GameItem.add(getResources().getString(R.string.hen), R.drawable.animal_hen, 2, this);
        GameItem.add(getResources().getString(R.string.goat), R.drawable.animal_goat, 2, this);
        GameItem.add(getResources().getString(R.string.donkey), R.drawable.animal_donkey, 2, this);
        GameItem.add(getResources().getString(R.string.horse), R.drawable.animal_horse, 2, this);
        GameItem.add(getResources().getString(R.string.duck), R.drawable.animal_duck, 2, this);
        GameItem.add(getResources().getString(R.string.goose), R.drawable.animal_goose, 2, this);
        GameItem.add(getResources().getString(R.string.pony), R.drawable.animal_pony, 2, this);
        GameItem.add(getResources().getString(R.string.pig), R.drawable.animal_pig, 2, this);
        GameItem.add(getResources().getString(R.string.rooster), R.drawable.animal_rooster, 2, this);
        GameItem.add(getResources().getString(R.string.turkey), R.drawable.animal_turkey, 2, this);
        GameItem.add(getResources().getString(R.string.dog), R.drawable.animal_dog, 2, this);
        GameItem.add(getResources().getString(R.string.chick), R.drawable.animal_chick, 2, this);
        GameItem.add(getResources().getString(R.string.lamb), R.drawable.animal_lamb, 2, this);
        GameItem.add(getResources().getString(R.string.duckling), R.drawable.animal_duckling, 2, this);
        GameItem.add(getResources().getString(R.string.foal), R.drawable.animal_foal, 2, this);
        GameItem.add(getResources().getString(R.string.calf), R.drawable.animal_calf, 2, this);
        // Vehicles
        GameItem.add(getResources().getString(R.string.tractor), R.drawable.vehicles_tractor, 3, this);
        GameItem.add(getResources().getString(R.string.trailer), R.drawable.vehicles_trailer, 3, this);
        GameItem.add(getResources().getString(R.string.combineharvester), R.drawable.vehicles_combine_harvester, 3, this);
        GameItem.add(getResources().getString(R.string.cropduster), R.drawable.vehicles_crop_duster, 3, this);
        GameItem.add(getResources().getString(R.string.planter), R.drawable.vehicles_planter, 3, this);
        GameItem.add(getResources().getString(R.string.plow), R.drawable.vehicles_plow, 3, this);
        GameItem.add(getResources().getString(R.string.sprayer), R.drawable.vehicles_sprayer, 3, this);
        GameItem.add(getResources().getString(R.string.spreader), R.drawable.vehicles_spreader, 3, this);
        GameItem.add(getResources().getString(R.string.baler), R.drawable.vehicles_baler, 3, this);
        GameItem.add(getResources().getString(R.string.tractorloader), R.drawable.vehicles_tractor_with_loader, 3, this);
        GameItem.add(getResources().getString(R.string.sugarcaneharvester), R.drawable.vehicles_sugarcane_harvester, 3, this);
        GameItem.add(getResources().getString(R.string.forageharvester), R.drawable.vehicles_forage_harvester, 3, this);
    }

    /**
     * 0 for later, 1 for no, 2 for yes, written by the rating dialog buttons; getRateType lets the
     * dialog appear only on 0.
     */
    public void saveRateType(int value) {
        prefs = getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("RATE_TYPE", value);
        ed.commit();
    }


    /**
     * Raises only the music stream and only when it is below half: with a maximum of 15, a level
     * under 7 becomes 10 (15 * 2 / 3), while 7 or more is left alone.
     */
    public void raiseVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Flag 0 changes the level without showing the system volume panel or playing a sound.
        if (streamVolume < streamVolumeMax / 2)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    streamVolumeMax * 2 / 3, 0);

    }

    /**
     * Odd levels show the excellent picture and even levels the incredible one; the dialog is not
     * cancelable, so it stays up until dismissMemoryResult.
     */
    public void showMemoryResult() {
        if (Globals.memoryLevel % 2 == 1) Glide.with(this).load(R.drawable.memory_excellent).into(memoryResultImage);
        else Glide.with(this).load(R.drawable.memory_incredible).into(memoryResultImage);
        memoryDialog.show();
        // setLayout after show sizes the dialog window to the square memoryDialogSize.
        memoryDialog.getWindow().setLayout(memoryDialogSize, memoryDialogSize);
    }

    /**
     * Decodes page number page from Globals.coloringPages, stretches it to the canvas size, hands
     * it to the canvas and switches to the drawing page; page must be a valid index into that
     * array.
     */
    private void loadColoringPage(int page) {
        int imageToUse = Globals.coloringPages[page];
        drawingCanvas.templateBitmap = BitmapFactory.decodeResource(getResources(), imageToUse);
        // Separate scale factors per axis, so the picture fills the canvas and its proportions
        // change: an 800 by 1000 page on a 1080 by 1436 canvas gets 1.35 across and 1.436 down.
        double stretchY = (double) Globals.canvasHeight / drawingCanvas.templateBitmap.getHeight();
        double stretchX = (double) Globals.canvasWidth / drawingCanvas.templateBitmap.getWidth();
        int stretchType = 0;
        if (stretchY < stretchX) stretchType = -1;
        else if (stretchY > stretchX) stretchType = 1;

        // The scaled size equals the canvas size apart from truncation; a zero Globals.canvasWidth
        // or canvasHeight gives a zero size, which createScaledBitmap rejects with an exception.
        drawingCanvas.templateBitmap = Bitmap.createScaledBitmap(drawingCanvas.templateBitmap,
                (int) (drawingCanvas.templateBitmap.getWidth() * stretchX),
                (int) (drawingCanvas.templateBitmap.getHeight() * stretchY), true);

        // loadTemplate runs after the scaled bitmap is in place, and only then is the page shown.
        drawingCanvas.loadTemplate();
        showDrawingPage();

    }


    /**
     * Takes a color resource ID (an R.color constant), not a resolved color value, and swaps the
     * fill, brush and pen images to that color; an ID outside the twenty listed leaves the images
     * as they were.
     */
    public void updateToolColors(int color) {
        if (color == R.color.red) {
            fillButton.setImageResource(R.drawable.fill_red);
            brushButton.setImageResource(R.drawable.brush_red);
            penButton.setImageResource(R.drawable.pen_red);
        } else if (color == R.color.green) {
            fillButton.setImageResource(R.drawable.fill_green);
            brushButton.setImageResource(R.drawable.brush_green);
            penButton.setImageResource(R.drawable.pen_green);
        } else if (color == R.color.blue) {
            fillButton.setImageResource(R.drawable.fill_blue);
            brushButton.setImageResource(R.drawable.brush_blue);
            penButton.setImageResource(R.drawable.pen_blue);
        } else if (color == R.color.brown) {
            fillButton.setImageResource(R.drawable.fill_brown);
            brushButton.setImageResource(R.drawable.brush_brown);
            penButton.setImageResource(R.drawable.pen_brown);
        } else if (color == R.color.yellow) {
            fillButton.setImageResource(R.drawable.fill_yellow);
            brushButton.setImageResource(R.drawable.brush_yellow);
            penButton.setImageResource(R.drawable.pen_yellow);
        } else if (color == R.color.orange) {
            fillButton.setImageResource(R.drawable.fill_orange);
            brushButton.setImageResource(R.drawable.brush_orange);
            penButton.setImageResource(R.drawable.pen_orange);
        } else if (color == R.color.purple) {
            fillButton.setImageResource(R.drawable.fill_purple);
            brushButton.setImageResource(R.drawable.brush_purple);
            penButton.setImageResource(R.drawable.pen_purple);
        } else if (color == R.color.pink) {
            fillButton.setImageResource(R.drawable.fill_pink);
            brushButton.setImageResource(R.drawable.brush_pink);
            penButton.setImageResource(R.drawable.pen_pink);
        } else if (color == R.color.gray) {
            fillButton.setImageResource(R.drawable.fill_gray);
            brushButton.setImageResource(R.drawable.brush_gray);
            penButton.setImageResource(R.drawable.pen_gray);
        } else if (color == R.color.white) {
            fillButton.setImageResource(R.drawable.fill_white);
            brushButton.setImageResource(R.drawable.brush_white);
            penButton.setImageResource(R.drawable.pen_white);
        } else if (color == R.color.green2) {
            fillButton.setImageResource(R.drawable.fill_green2);
            brushButton.setImageResource(R.drawable.brush_green2);
            penButton.setImageResource(R.drawable.pen_green2);
        } else if (color == R.color.green3) {
            fillButton.setImageResource(R.drawable.fill_green3);
            brushButton.setImageResource(R.drawable.brush_green3);
            penButton.setImageResource(R.drawable.pen_green3);
        } else if (color == R.color.green4) {
            fillButton.setImageResource(R.drawable.fill_green4);
            brushButton.setImageResource(R.drawable.brush_green4);
            penButton.setImageResource(R.drawable.pen_green4);
        } else if (color == R.color.blue2) {
            fillButton.setImageResource(R.drawable.fill_blue2);
            brushButton.setImageResource(R.drawable.brush_blue2);
            penButton.setImageResource(R.drawable.pen_blue2);
        } else if (color == R.color.blue3) {
            fillButton.setImageResource(R.drawable.fill_blue3);
            brushButton.setImageResource(R.drawable.brush_blue3);
            penButton.setImageResource(R.drawable.pen_blue3);
        } else if (color == R.color.blue4) {
            fillButton.setImageResource(R.drawable.fill_blue4);
            brushButton.setImageResource(R.drawable.brush_blue4);
            penButton.setImageResource(R.drawable.pen_blue4);
        } else if (color == R.color.pink2) {
            fillButton.setImageResource(R.drawable.fill_pink2);
            brushButton.setImageResource(R.drawable.brush_pink2);
            penButton.setImageResource(R.drawable.pen_pink2);
        } else if (color == R.color.pink3) {
            fillButton.setImageResource(R.drawable.fill_pink3);
            brushButton.setImageResource(R.drawable.brush_pink3);
            penButton.setImageResource(R.drawable.pen_pink3);
        } else if (color == R.color.orange2) {
            fillButton.setImageResource(R.drawable.fill_orange2);
            brushButton.setImageResource(R.drawable.brush_orange2);
            penButton.setImageResource(R.drawable.pen_orange2);
        } else if (color == R.color.yellow2) {
            fillButton.setImageResource(R.drawable.fill_yellow2);
            brushButton.setImageResource(R.drawable.brush_yellow2);
            penButton.setImageResource(R.drawable.pen_yellow2);
        }
    }


    /**
     * Shows a long custom toast holding the successful string, lifted from the bottom edge.
     */
    public void showSuccessToast() {

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup container = findViewById(R.id.custom_toast_container);

        View layout = inflater.inflate(R.layout.custom_toast, container);

        TextView text = layout.findViewById(R.id.text);

        text.setText(getResources().getText(R.string.successful));

        Toast toast = new Toast(getApplicationContext());
        // Gravity.BOTTOM with a y offset of screenHeight / 3, 640 px on a 1920-pixel screen,
        // raises the toast a third of the way up.
        toast.setGravity(Gravity.BOTTOM, 0, Globals.screenHeight / 3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }


    /**
     * Flips and stores the mute flag, swaps the volume icon, and pauses or restarts music; the
     * restart uses the same currentScreen mapping as onResume.
     */
    public void toggleMute() {
        Globals.muted = !Globals.muted;
        if (Globals.muted) {
            volumeButton.setImageResource(R.drawable.mute);
            saveMute(1);
            pauseMainMusic(); pauseWorkMusic();
        } else {
            volumeButton.setImageResource(R.drawable.volume_on);
            saveMute(0);
            // Screens 1 and 5 restart no player when sound comes back on.
            if (currentScreen == 0) startMainMusic();
            else if (currentScreen == 2 || currentScreen == 3 || currentScreen == 4) startWorkMusic();
        }
    }


    /**
     * Plays the category's own sound for the tapped pager page. position is the page's index,
     * so the numbers below follow the order in which createItems adds items. Vehicles: 0 tractor,
     * 2 combine harvester, 3 crop duster, 10 sugarcane harvester, 11 forage harvester. Animals: 0
     * cow through 15 duckling. Reordering or inserting items there moves these sounds onto other
     * pictures. Food pages and the other vehicle pages play nothing.
     */
    public void playItemEffect(int position) {
        // The sound plays on currentSoundPool, which selectCategory set to the same category, and
        // its stream replaces the one currentStreamId held.
        if (Globals.muted) return;
        if (soundSet == 3) {
            if (position == 0) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.tractorSound, 1, 1, 0, 0, 1);
            else if (position == 2) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.combineHarvesterSound, 1, 1, 0, 0, 1);
            else if (position == 3) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.cropPlaneSound, 1, 1, 0, 0, 1);
            else if (position == 10) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.sugarcaneHarvesterSound, 1, 1, 0, 0, 1);
            else if (position == 11) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.forageHarvesterSound, 1, 1, 0, 0, 1);
        } else if (soundSet == 2) {
            if (position == 0) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.cowSound, 1, 1, 0, 0, 1);
            else if (position == 1) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.sheepSound, 1, 1, 0, 0, 1);
            else if (position == 2) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.henSound, 1, 1, 0, 0, 1);
            else if (position == 3) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.goatSound, 1, 1, 0, 0, 1);
            else if (position == 4) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.donkeySound, 1, 1, 0, 0, 1);
            else if (position == 5) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.horseSound, 1, 1, 0, 0, 1);
            else if (position == 6) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.duckSound, 1, 1, 0, 0, 1);
            else if (position == 7) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.gooseSound, 1, 1, 0, 0, 1);
            else if (position == 8) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.ponySound, 1, 1, 0, 0, 1);
            else if (position == 9) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.pigSound, 1, 1, 0, 0, 1);
            else if (position == 10) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.roosterSound, 1, 1, 0, 0, 1);
            else if (position == 11) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.turkeySound, 1, 1, 0, 0, 1);
            else if (position == 12) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.dogSound, 1, 1, 0, 0, 1);
            else if (position == 13) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.chickSound, 1, 1, 0, 0, 1);
            else if (position == 14) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.lambSound, 1, 1, 0, 0, 1);
            else if (position == 15) Globals.currentStreamId = Globals.currentSoundPool.play(Globals.ducklingSound, 1, 1, 0, 0, 1);
        }
    }

    /**
     * The only place in this class that closes the non-cancelable memory result dialog.
     */
    public void dismissMemoryResult() {
        memoryDialog.dismiss();
    }

    /**
     * Stores the count, then paints that many stars yellow and the rest gray: 1 to 4 fall through
     * to gray the fifth star, 5 returns early after painting all five, and any other value stores
     * the count but leaves the images alone. E.g. 3 gives yellow, yellow, yellow, gray, gray.
     */
    public void setRatingStars(int stars) {
        ratingStars = stars;
        if (stars == 1) {
            ratingStar1.setImageResource(R.drawable.star_yellow);
            ratingStar2.setImageResource(R.drawable.star_gray);
            ratingStar3.setImageResource(R.drawable.star_gray);
            ratingStar4.setImageResource(R.drawable.star_gray);
        }
        else if (stars == 2) {
            ratingStar1.setImageResource(R.drawable.star_yellow);
            ratingStar2.setImageResource(R.drawable.star_yellow);
            ratingStar3.setImageResource(R.drawable.star_gray);
            ratingStar4.setImageResource(R.drawable.star_gray);
        }
        else if (stars == 3) {
            ratingStar1.setImageResource(R.drawable.star_yellow);
            ratingStar2.setImageResource(R.drawable.star_yellow);
            ratingStar3.setImageResource(R.drawable.star_yellow);
            ratingStar4.setImageResource(R.drawable.star_gray);
        }
        else if (stars == 4) {
            ratingStar1.setImageResource(R.drawable.star_yellow);
            ratingStar2.setImageResource(R.drawable.star_yellow);
            ratingStar3.setImageResource(R.drawable.star_yellow);
            ratingStar4.setImageResource(R.drawable.star_yellow);
        }
        else if (stars == 5) {
            ratingStar1.setImageResource(R.drawable.star_yellow);
            ratingStar2.setImageResource(R.drawable.star_yellow);
            ratingStar3.setImageResource(R.drawable.star_yellow);
            ratingStar4.setImageResource(R.drawable.star_yellow);
            ratingStar5.setImageResource(R.drawable.star_yellow);
            return;
        }
        else return;
        ratingStar5.setImageResource(R.drawable.star_gray);
    }

    /**
     * Plays one of three praise sounds at random, schedules the next question after promptDelay
     * and disables answers at once, so a second tap cannot score the same question again.
     */
    public void onCorrectAnswer() {
        int soundIndex = random.nextInt(3);
        int soundRef = soundIndex == 0 ? Globals.wellDoneSound : soundIndex == 1 ? Globals.greatSound : Globals.greatJobSound;
        Globals.effectSoundPool.play(soundRef, 1, 1, 0, 0, 1);
        handler.postDelayed(nextQuestionRunnable, Globals.promptDelay);

        Globals.answersEnabled = false;
    }

    /**
     * Animates the currently selected tool button back down to toolLiftOffset over 200 ms; with no
     * tool selected it does nothing. Callers lower the old tool before changing selectedTool and
     * raise the new one after.
     */
    private void lowerSelectedTool() {
        ImageView tool;
        if (Globals.selectedTool == 0) tool = fillButton;
        else if (Globals.selectedTool == 1) tool = brushButton;
        else if (Globals.selectedTool == 2) tool = penButton;
        else if (Globals.selectedTool == 3) tool = eraserButton;
        else return;
        // The y property is relative to toolBar; a button rests at toolLiftOffset because its
        // height is toolBarHeight minus that offset and it is bottom-aligned.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tool, "y", toolLiftOffset);
        animator.setDuration(200);
        animator.start();
    }

    public void showRemoveAdsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.remove_ads)

                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .setNegativeButton(R.string.no, null);

        AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * Starts or resumes the looping work music only if the player exists, is not already playing
     * and sound is not muted.
     */
    public void startWorkMusic() {
        if (workMusicPlayer != null) if (!workMusicPlayer.isPlaying()) if (!Globals.muted) workMusicPlayer.start();
    }


    /**
     * Builds the drawing screen in code: a banner at the top, the color list, the canvas and a
     * tool bar partly below the bottom edge, all sized from screen width and height so that
     * together they fill the screen.
     */
    public void createDrawingPage() {
        drawingPage = new RelativeLayout(this);
        drawingPage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg3));
        int y = Globals.screenHeight;
        int x = Globals.screenWidth;
        // For 1080 by 1920 at density 3: colorListHeight 154, toolsHeight 180, toolsOverlap 90,
        // toolBarHeight 270, toolLiftOffset 33, tool buttons 94 by 237 with 19-pixel margins, page
        // buttons 135 square with a 22-pixel margin.
        Globals.colorListHeight = x / 7;
        int toolsHeight = x / 6;
        int toolsOverlap = toolsHeight / 2;
        int toolBarHeight = toolsHeight + toolsOverlap;
        toolLiftOffset = toolBarHeight / 8;
        int toolButtonHeight = toolBarHeight - toolLiftOffset;
        int toolButtonWidth = toolButtonHeight * 2 / 5;
        int toolsMargin = toolButtonHeight / 12;
        int newPageButtonHeight = toolsHeight * 3 / 4;
        int newPageButtonMargin = toolsHeight / 8;
        // Banner height in pixels: 90 dp when the screen is taller than 720 dp, else 50 dp,
        // rounded up; 1920 px at density 3 is 640 dp, so 50 dp = 150 px. With ads removed no space
        // is reserved.
        int adViewHeight = (int) (!adsRemoved ?
                Math.ceil((Globals.screenHeight / displayMetrics.density > 720 ? 90 : 50) * displayMetrics.density) :
                0);
        // Whatever height remains after the color list, the visible tools and the banner goes to
        // the canvas: 1920 - (154 + 180 + 150) = 1436 in the example above.
        int canvasHeight = y - (Globals.colorListHeight + toolsHeight + adViewHeight);
        toolBar = new RelativeLayout(this);
        // View IDs 501 to 510 belong to the drawing page; onTouch handles 502 to 505 and 507 to
        // 509.
        toolBar.setId(501);

        fillButton = new ImageView(this);
        fillButton.setId(502);
        fillButton.setImageResource(R.drawable.fill_green);
        fillButton.setOnTouchListener(this);
        brushButton = new ImageView(this);
        brushButton.setId(503);
        brushButton.setImageResource(R.drawable.brush_green);
        brushButton.setOnTouchListener(this);
        penButton = new ImageView(this);
        penButton.setId(504);
        penButton.setImageResource(R.drawable.pen_green);
        penButton.setOnTouchListener(this);
        eraserButton = new ImageView(this);
        eraserButton.setId(505);
        eraserButton.setImageResource(R.drawable.eraser);
        eraserButton.setOnTouchListener(this);

        // Zero-size view at the bar's center that splits the drawing tools on its left from the
        // page buttons on its right.
        ImageView separator = new ImageView(this);
        separator.setId(506);

        newPageButton = new ImageView(this);
        newPageButton.setId(507);
        newPageButton.setImageResource(R.drawable.new_page);

        newPageButton.setOnTouchListener(this);

        savePageButton = new ImageView(this);
        savePageButton.setId(508);
        savePageButton.setImageResource(R.drawable.save_page);

        savePageButton.setOnTouchListener(this);

        kidPageButton = new ImageView(this);
        kidPageButton.setId(509);
        kidPageButton.setImageResource(R.drawable.kid_page);

        kidPageButton.setOnTouchListener(this);

        drawingCanvas = new DrawingCanvas(this);
        drawingCanvas.setId(510);
        drawingCanvas.setBackgroundColor(getResources().getColor(R.color.white));
        // This banner lives inside the drawing page because showDrawingPage hides the top banner;
        // it is aligned to the top of the page.
        bottomAdView = new AdView(this); bottomAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        bottomAdView.setAdSize(AdSize.SMART_BANNER);
        RelativeLayout.LayoutParams bottomAdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomAdParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomAdParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomAdView.setLayoutParams(bottomAdParams);

        AdRequest adRequest = new AdRequest.Builder().build();

        bottomAdView.loadAd(adRequest);

        RelativeLayout colorListLayout = new RelativeLayout(this);

        colorList = new RecyclerView(this);

        // A fixed size lets the RecyclerView skip relayout of itself when swatch items change.
        colorList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        colorList.setLayoutManager(linearLayoutManager);

        // The adapter is handed Globals.colorSwatches as filled by loadResources, so the strip
        // shows those twenty swatches in colorIds order.
        ColorListAdapter colorListAdapter = new ColorListAdapter(this, Globals.colorSwatches);

        colorList.setAdapter(colorListAdapter);

        RelativeLayout.LayoutParams drawingPageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // the tool bar is pushed partly below the screen edge
        RelativeLayout.LayoutParams toolBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolBarHeight);
        // A bottom margin of -toolsOverlap puts 90 of the bar's 270 px below the edge in the
        // example, so a tool raised by toolLiftOffset moves up while its lower end stays out of
        // sight.
        toolBarParams.setMargins(0, 0, 0, -toolsOverlap);
        toolBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(toolButtonWidth, toolButtonHeight);
        fillParams.setMargins(toolsMargin, 0, toolsMargin, 0);
        // The drawing tools chain leftward from the separator as eraser, brush, pen, fill, so on
        // screen they read fill, pen, brush, eraser from the left.
        fillParams.addRule(RelativeLayout.LEFT_OF, penButton.getId());
        fillParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams penParams = new RelativeLayout.LayoutParams(toolButtonWidth, toolButtonHeight);
        penParams.setMargins(toolsMargin, 0, toolsMargin, 0);
        penParams.addRule(RelativeLayout.LEFT_OF, brushButton.getId());
        penParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams brushParams = new RelativeLayout.LayoutParams(toolButtonWidth, toolButtonHeight);
        brushParams.setMargins(toolsMargin, 0, toolsMargin, 0);
        brushParams.addRule(RelativeLayout.LEFT_OF, eraserButton.getId());
        brushParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams eraserParams = new RelativeLayout.LayoutParams(toolButtonWidth, toolButtonHeight);
        eraserParams.setMargins(toolsMargin, 0, toolsMargin, 0);
        eraserParams.addRule(RelativeLayout.LEFT_OF, separator.getId());
        eraserParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(0, 0);
        separatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        separatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams newPageParams = new RelativeLayout.LayoutParams(newPageButtonHeight, newPageButtonHeight);
        // The extra toolsOverlap in the bottom margin lifts the page buttons above the part of the
        // bar that is below the screen edge.
        newPageParams.setMargins(toolsMargin, 0, toolsMargin, newPageButtonMargin + toolsOverlap);
        newPageParams.addRule(RelativeLayout.RIGHT_OF, separator.getId());
        newPageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        RelativeLayout.LayoutParams savePageParams = new RelativeLayout.LayoutParams(newPageButtonHeight, newPageButtonHeight);
        savePageParams.setMargins(toolsMargin, 0, toolsMargin, newPageButtonMargin + toolsOverlap);
        savePageParams.addRule(RelativeLayout.RIGHT_OF, newPageButton.getId());
        savePageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams kidPageParams = new RelativeLayout.LayoutParams(newPageButtonHeight, newPageButtonHeight);
        kidPageParams.setMargins(toolsMargin, 0, toolsMargin, newPageButtonMargin + toolsOverlap);
        kidPageParams.addRule(RelativeLayout.RIGHT_OF, savePageButton.getId());
        kidPageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canvasHeight);
        // ABOVE uses the tool bar's top, which sits toolsHeight above the screen bottom because of
        // the negative margin.
        canvasParams.addRule(RelativeLayout.ABOVE, toolBar.getId());

        RelativeLayout.LayoutParams colorPlaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Globals.colorListHeight);
        // The color strip sits above the canvas, and the banner aligned to the page top fills the
        // space left above it.
        colorPlaceParams.addRule(RelativeLayout.ABOVE, drawingCanvas.getId());

        RelativeLayout.LayoutParams colorListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        colorListParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        drawingPage.setLayoutParams(drawingPageParams);
        toolBar.setLayoutParams(toolBarParams);
        fillButton.setLayoutParams(fillParams);
        penButton.setLayoutParams(penParams);
        brushButton.setLayoutParams(brushParams);
        eraserButton.setLayoutParams(eraserParams);
        separator.setLayoutParams(separatorParams);
        newPageButton.setLayoutParams(newPageParams);
        savePageButton.setLayoutParams(savePageParams);
        kidPageButton.setLayoutParams(kidPageParams);
        drawingCanvas.setLayoutParams(canvasParams);
        colorListLayout.setLayoutParams(colorPlaceParams);
        colorList.setLayoutParams(colorListParams);

        colorListLayout.addView(colorList);

        toolBar.addView(fillButton);
        toolBar.addView(penButton);
        toolBar.addView(brushButton);
        toolBar.addView(eraserButton);
        toolBar.addView(separator);
        toolBar.addView(newPageButton);
        toolBar.addView(savePageButton);
        toolBar.addView(kidPageButton);

        // addView order is drawing order; the banner is added last so it is drawn over anything it
        // overlaps.
        drawingPage.addView(toolBar);
        drawingPage.addView(drawingCanvas);
        drawingPage.addView(colorListLayout);
        if (bottomAdView != null) drawingPage.addView(bottomAdView);
        bottomAdView.setVisibility(adsRemoved ? View.GONE : View.VISIBLE);

        // Added to rootLayout now; showMainMenu in onCreate sets it GONE until showDrawingPage.
        rootLayout.addView(drawingPage);

    }

    /**
     * Starts or resumes the menu music under the same null, playing and mute checks as
     * startWorkMusic; this player is not set to loop.
     */
    public void startMainMusic() {
        if (oldMacdonaldPlayer != null) if (!oldMacdonaldPlayer.isPlaying()) if (!Globals.muted) oldMacdonaldPlayer.start();
    }


    /**
     * Builds the square exit dialog: a large more-apps image on top with no-thanks and rate halves
     * beneath it. Every button finishes the activity; rate and more apps also record choice 1 and
     * open StoreLinks.storeUrl.
     */
    public void createExitDialog() {
        // For a 1080-pixel width: buttons 150 high and 450 wide, the more-apps image 900 by 750
        // and the dialog 900 square, so 750 + 150 fills it exactly.
        int buttonHeight = Globals.screenWidth * 5 / 36;
        exitDialogSize = buttonHeight * 6;
        int moreAppsHeight = buttonHeight * 5;
        int buttonWidth = exitDialogSize / 2;

        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup exitDialogContainer = new RelativeLayout(this);

        ImageView noThanksButton = new ImageView(this);
        noThanksButton.setId(101);
        noThanksButton.setPadding(0, 0, 0, 0);
        // Images come from static StoreLinks bitmaps, which need to be set by the time this runs.
        noThanksButton.setImageBitmap(StoreLinks.noThanksBitmap);
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementNoCount();
                // Records the refusal and closes the activity; this button does not lead back to
                // the menu.
                finish();

            }
        });

        ImageView rateButton = new ImageView(this);
        rateButton.setId(102);
        rateButton.setPadding(0, 0, 0, 0);
        rateButton.setImageBitmap(StoreLinks.rateBitmap);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChoiceType(1);
                finish();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                intent.setData(Uri.parse(StoreLinks.storeUrl));

                startActivity(intent);


            }
        });

        ImageView moreAppsButton = new ImageView(this);
        moreAppsButton.setId(103);
        moreAppsButton.setImageBitmap(StoreLinks.moreAppsBitmap);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChoiceType(1);
                finish();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                intent.setData(Uri.parse(StoreLinks.storeUrl));

                startActivity(intent);


            }
        });

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(exitDialogSize, exitDialogSize);
        RelativeLayout.LayoutParams moreAppsParams = new RelativeLayout.LayoutParams(exitDialogSize, moreAppsHeight);
        moreAppsParams.setMargins(0, 0, 0, 0);
        moreAppsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        moreAppsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams noThanksParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        noThanksParams.setMargins(0, 0, 0, 0);
        noThanksParams.addRule(RelativeLayout.BELOW, moreAppsButton.getId());
        noThanksParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams rateParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        rateParams.setMargins(0, 0, 0, 0);
        rateParams.addRule(RelativeLayout.BELOW, moreAppsButton.getId());
        rateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        exitDialogContainer.setLayoutParams(containerParams);
        moreAppsButton.setLayoutParams(moreAppsParams);
        noThanksButton.setLayoutParams(noThanksParams);
        rateButton.setLayoutParams(rateParams);

        exitDialogContainer.addView(moreAppsButton);
        exitDialogContainer.addView(noThanksButton);
        exitDialogContainer.addView(rateButton);

        exitDialog.setContentView(exitDialogContainer);

        // A transparent window background lets only the images show, without the default dialog
        // frame.
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


    }

    /**
     * Sets up one quiz question: hides the marks, picks a random category and four distinct items,
     * shows them, chooses the correct slot and plays the "which one is" prompt; promptItemRunnable
     * then names the target.
     */
    public void nextQuestion() {
        // Marks from the previous question are hidden before the new pictures load.
        answerMark1.setVisibility(View.INVISIBLE); answerMark2.setVisibility(View.INVISIBLE);
        answerMark3.setVisibility(View.INVISIBLE); answerMark4.setVisibility(View.INVISIBLE);

        // 1, 2 or 3, the same numbering as soundSet; the pool chosen with each list is what lets
        // the prompt play the right item's sound.
        int soundIndex = random.nextInt(3) + 1;
        if (soundIndex == 1) {
            Globals.quizItems = Globals.foodItems;
            Globals.currentSoundPool = Globals.foodSoundPool;
        }
        else if (soundIndex == 2) {
            Globals.quizItems = Globals.animalItems;
            Globals.currentSoundPool = Globals.animalSoundPool;
        }
        else if (soundIndex == 3) {
            Globals.quizItems = Globals.vehicleItems;
            Globals.currentSoundPool = Globals.vehicleSoundPool;
        }

        // pick four different items
        do {
            // Rejection sampling redraws all four until they differ, so the chosen list needs at
            // least four items or the loop never ends; with 12 vehicles about 57% of draws succeed
            // (12 * 11 * 10 * 9 / 12^4).
            Globals.answerIndex1 = random.nextInt(Globals.quizItems.size());
            Globals.answerIndex2 = random.nextInt(Globals.quizItems.size());
            Globals.answerIndex3 = random.nextInt(Globals.quizItems.size());
            Globals.answerIndex4 = random.nextInt(Globals.quizItems.size());
        } while (Globals.answerIndex1 == Globals.answerIndex2 || Globals.answerIndex1 == Globals.answerIndex3 || Globals.answerIndex1 == Globals.answerIndex4 ||
                Globals.answerIndex2 == Globals.answerIndex3 || Globals.answerIndex2 == Globals.answerIndex4 ||
                Globals.answerIndex3 == Globals.answerIndex4
        );

        Glide.with(this).load(Globals.quizItems.get(Globals.answerIndex1).imageRes).into(answerImage1);
        Glide.with(this).load(Globals.quizItems.get(Globals.answerIndex2).imageRes).into(answerImage2);
        Glide.with(this).load(Globals.quizItems.get(Globals.answerIndex3).imageRes).into(answerImage3);
        Glide.with(this).load(Globals.quizItems.get(Globals.answerIndex4).imageRes).into(answerImage4);

        // Slot 1 to 4 chosen uniformly; correctIndex stores the item index, which onTouch compares
        // with each slot's answerIndex.
        int correctNumber = random.nextInt(4) + 1;
        if (correctNumber == 1) Globals.correctIndex = Globals.answerIndex1;
        else if (correctNumber == 2) Globals.correctIndex = Globals.answerIndex2;
        else if (correctNumber == 3) Globals.correctIndex = Globals.answerIndex3;
        else if (correctNumber == 4) Globals.correctIndex = Globals.answerIndex4;

        // The prompt plays on the effect pool and the target's sound on the category pool, so the
        // promptDelay before promptItemRunnable keeps the two apart.
        Globals.effectSoundPool.play(Globals.whichOneIsSound, 1, 1, 0, 0, 1);

        handler.postDelayed(promptItemRunnable, Globals.promptDelay);

    }

    /**
     * Holds the memory game's GridLayout, centered and first sized square at full screen width;
     * resizeItemGrid later reshapes it for the level's rows and columns.
     */
    public void createGridPage() {
        gridPage = new RelativeLayout(this);
        Globals.gridSize = Globals.screenWidth;
        itemGrid = new GridLayout(this);
        itemGrid.setId(301);

        RelativeLayout.LayoutParams gridPageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(Globals.gridSize, Globals.gridSize);

        gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        gridPage.setLayoutParams(gridPageParams);
        itemGrid.setLayoutParams(gridParams);

        gridPage.addView(itemGrid);

        rootLayout.addView(gridPage);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

    }


    /**
     * On the menu, back shows the exit dialog when it exists and ads are on (a second press closes
     * it), otherwise offers the rating dialog once if it qualifies, otherwise leaves; on the
     * picker it returns to the drawing page, and elsewhere it goes to the menu, through an
     * interstitial when one is ready.
     */
    @Override
    public void onBackPressed() {
        if (currentScreen == 0) {
            if (exitDialog != null && !adsRemoved) {
                if (exitDialog.isShowing()) exitDialog.dismiss();
                else {
                    exitDialog.show();
                    // The size is set after show, each time the dialog opens.
                    exitDialog.getWindow().setLayout(exitDialogSize, exitDialogSize);
                }
            } else if (!exitPrompted && getRateType() == 0 && getPlayCount() >= rateAfterPlays) {
                exitPrompted = true;

                ratingDialog.show();
                ratingDialog.getWindow().setLayout(dialogWidth, dialogHeight);
            }
            else super.onBackPressed();
        } else if (currentScreen == 5) showDrawingPage();
        else {
            backState = 0;
            // When an ad is shown, the menu arrives through showMenuRunnable; otherwise it is
            // opened here at once.
            if (!showInterstitial()) showMainMenu();
        }
    }

    /**
     * Order matters: saved flags first, then music, ads and loadResources for sizes and sounds,
     * then the top bar with the tractor and title before the pages that use them, and showMainMenu
     * only after every page exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.main);
        mainView = findViewById(R.id.main);
        // Read before initAds and the page builders, all of which check adsRemoved.
        if (getBuyFlag() > 0) adsRemoved = true;

        // Restores the saved mute choice into Globals.muted before anything can play.
        if (getMuteFlag() > 0) Globals.muted = true;
        else Globals.muted = false;

        // MediaPlayer.create returns null when it cannot open the file and the next call on it
        // then throws; the empty catch absorbs that and leaves the player null, which every music
        // helper allows for.
        try {
            raiseVolume();
            oldMacdonaldPlayer = MediaPlayer.create(this, R.raw._oldmacdonald);
            oldMacdonaldPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            workMusicPlayer = MediaPlayer.create(this, R.raw._offtheworkwego);
            workMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Only the work music loops; the menu music stops at its end.
            workMusicPlayer.setLooping(true);
        }
        catch (Exception ex) {

        }

        initAds();
        loadResources();
        createTopBar();
        // Each create method adds its page to rootLayout; showMainMenu below decides which one is
        // visible.
        createMainMenu(); createPlayPage(); createGridPage();
        createQuizPage(); createDrawingPage(); createColoringGrid(); createMemoryDialog(); createRatingDialog();


        // The volume icon follows the mute flag restored above.
        if (Globals.muted) volumeButton.setImageResource(R.drawable.mute);
        else volumeButton.setImageResource(R.drawable.volume_on);

        // Set when the height is at least 1.5 times the width, e.g. 1920 / 1080 = 1.78.
        if (Globals.aspectRatio >= 1.5) isTablet = true;

        // StoreLinks is constructed with this activity and started here; the exit dialog reads its
        // bitmaps and URL.
        StoreLinks storeLinks = new StoreLinks(this);
        storeLinks.start();


        // The top banner comes from the XML layout, unlike the drawing page's banner built in
        // code; it is requested here and each show method sets its visibility.
        topAdView = rootLayout.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);

        showMainMenu();

        // Counted once per onCreate, after the menu is up.
        incrementPlayCount();

        // The mill turns with rotateAnim from start-up, and nothing in this class stops it.
        millImage.clearAnimation();
        millImage.setAnimation(rotateAnim);
        millImage.startAnimation(rotateAnim);

        // Both shake loops start after one repeatDelay and keep going until their stop flags are
        // set.
        handler.postDelayed(tractorShakeRunnable, repeatDelay);
        handler.postDelayed(kidShakeRunnable, repeatDelay);

    }

    /**
     * Recycles the canvas and cached bitmaps, releases both players and removes every pending
     * Runnable, so no shake, quiz or menu step runs after the activity is gone.
     */
    @Override
    public void onDestroy() {
        // drawingCanvas is set by this point because createDrawingPage runs in onCreate.
        if (drawingCanvas.drawingBitmap != null) drawingCanvas.drawingBitmap.recycle();
        if (drawingCanvas.templateBitmap != null) drawingCanvas.templateBitmap.recycle();
        if (cachedBitmap != null) cachedBitmap.recycle();
        if (oldMacdonaldPlayer != null) oldMacdonaldPlayer.release();
        if (workMusicPlayer != null) workMusicPlayer.release();
        // A null token removes every pending Runnable and message, including the self-reposting
        // shake loops.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();


    }

    /**
     * Pauses both players when the activity leaves the foreground; onResume restarts the one that
     * fits currentScreen.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseMainMusic();
        pauseWorkMusic();
    }

    /**
     * Handles request code 1 from checkStoragePermission: a grant finishes the save that started
     * the request, a denial clears storagePermitted, and other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty result array, which comes back when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storagePermitted = true;
                    saveDrawing();
                } else {
                    storagePermitted = false;
                    // shouldShowRequestPermissionRationale is false after the user has chosen not
                    // to be asked again, so only then does the save_alert toast appear.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.save_alert), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Restarts music for the current screen: menu music on 0, work music on 2, 3 and 4, nothing on
     * 1 and 5; the start helpers skip players that are missing, already playing or muted.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (currentScreen == 0) startMainMusic();
        else if (currentScreen == 2 || currentScreen == 3 || currentScreen == 4) startWorkMusic();
    }

    /**
     * Same music choice as onResume; running both is harmless because the helpers skip a player
     * that is already playing.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (currentScreen == 0) startMainMusic();
        else if (currentScreen == 2 || currentScreen == 3 || currentScreen == 4) startWorkMusic();

    }

    /**
     * Pauses both players, as onPause does.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseMainMusic();
        pauseWorkMusic();

    }


    /**
     * Dispatches by view ID and acts only on ACTION_UP, so a press and release counts once. It
     * returns true so the view keeps receiving the gesture, except for a quiz answer released
     * while answers are disabled, which returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                // IDs 2 to 7 are the menu's section buttons: 2, 3 and 4 select food, animals or
                // vehicles before opening the pager; 5 opens the memory game, 6 the quiz and 7 the
                // drawing page.
                case 2:
                    selectCategory(1);
                    showPlayPage();
                    break;
                case 3:
                    selectCategory(2);
                    showPlayPage();
                    break;
                case 4:
                    selectCategory(3);
                    showPlayPage();
                    break;
                case 5:
                    showMemoryPage();
                    break;
                case 6:
                    showQuizPage();
                    break;
                case 7:
                    showDrawingPage();
                    break;
                // 202 and 203 are the pager arrows; each step fires onPageSelected, which plays
                // the new item and updates the title, bell and arrows.
                case 202:
                    playPager.setCurrentItem(playPager.getCurrentItem() - 1, true);
                    break;
                case 203:
                    playPager.setCurrentItem(playPager.getCurrentItem() + 1, true);
                    break;
                // 204 replays the sound of the page currently shown.
                case 204:
                    playItemSound(playPager.getCurrentItem());
                    break;
                // 405 to 408 are the four answer images; each compares its slot's answerIndex with
                // correctIndex, shows a yes or no mark over the picture and plays the matching
                // feedback.
                case 405:
                    if (!Globals.answersEnabled) return false;
                    if (Globals.correctIndex == Globals.answerIndex1) {
                        Glide.with(this).load(R.drawable.yes).into(answerMark1);
                        onCorrectAnswer();
                    } else {
                        Glide.with(this).load(R.drawable.no).into(answerMark1);
                        onWrongAnswer();
                    }
                    answerMark1.setVisibility(View.VISIBLE);
                    break;
                case 406:
                    if (!Globals.answersEnabled) return false;

                    if (Globals.correctIndex == Globals.answerIndex2) {
                        Glide.with(this).load(R.drawable.yes).into(answerMark2);
                        onCorrectAnswer();
                    } else {
                        Glide.with(this).load(R.drawable.no).into(answerMark2);
                        onWrongAnswer();
                    }

                    answerMark2.setVisibility(View.VISIBLE);

                    break;
                case 407:
                    if (!Globals.answersEnabled) return false;

                    if (Globals.correctIndex == Globals.answerIndex3) {
                        Glide.with(this).load(R.drawable.yes).into(answerMark3);
                        onCorrectAnswer();
                    } else {
                        Glide.with(this).load(R.drawable.no).into(answerMark3);
                        onWrongAnswer();
                    }
                    answerMark3.setVisibility(View.VISIBLE);

                    break;
                case 408:
                    if (!Globals.answersEnabled) return false;

                    if (Globals.correctIndex == Globals.answerIndex4) {
                        Glide.with(this).load(R.drawable.yes).into(answerMark4);
                        onCorrectAnswer();
                    } else {
                        Glide.with(this).load(R.drawable.no).into(answerMark4);
                        onWrongAnswer();
                    }
                    answerMark4.setVisibility(View.VISIBLE);
                    break;

                // Tool selection: lower the previous tool, record the new one, raise it and set
                // the stroke width; 504 is the pen, 503 the brush and 505 the eraser, the only
                // tool that turns eraserMode on.
                case 504:
                    lowerSelectedTool(); Globals.selectedTool = 2; raiseSelectedTool(); Globals.strokeWidth = Globals.penWidth; Globals.eraserMode = false; break;
                case 503: lowerSelectedTool(); Globals.selectedTool = 1; raiseSelectedTool(); Globals.strokeWidth = Globals.brushWidth; Globals.eraserMode = false; break;
                case 505: lowerSelectedTool(); Globals.selectedTool = 3; raiseSelectedTool(); Globals.strokeWidth = Globals.eraserWidth; Globals.eraserMode = true; break;
                // 507 asks before clearing the canvas (-1 means no coloring page), 508 asks before
                // saving, 509 opens the page picker and ends its button's shake loop.
                case 507: askNewPage(-1); break;
                case 508: askSavePage(); break;
                case 509: showColoringGrid(); stopKidShake = true; break;

                // 502 is the fill tool, the only one with stroke width 0.
                case 502: lowerSelectedTool(); Globals.selectedTool = 0; raiseSelectedTool(); Globals.strokeWidth = 0; Globals.eraserMode = false;
                    break;

                // 603 is the top bar's buy button.
                case 603: showRemoveAdsDialog(); break;

                // 602 is the top bar's home button and behaves like the back key on an inner page.
                case 602:
                    backState = 0;

                    if (!showInterstitial()) showMainMenu();
                    break;
                // 605 is the volume button.
                case 605: toggleMute(); break;

                // 607 is the tractor: it drives off to the right, returns after introDuration
                // through tractorSlideRunnable, sounds the category's button sound unless muted,
                // and ends the idle shake for good.
                case 607: tractorImage.clearAnimation();
                    tractorImage.setAnimation(toRightAnim);
                    tractorImage.startAnimation(toRightAnim);
                    handler.postDelayed(tractorSlideRunnable, introDuration);
                    if (!Globals.muted)
                        Globals.currentStreamId = Globals.effectSoundPool.play(Globals.tractorButtonSound, 1, 1, 0, 0, 1);
                    stopTractorShake = true; break;
            }
        }
        return true;
    }

    /**
     * Moves the selected tool button to y 0, toolLiftOffset above where the others rest; -1 or any
     * unknown tool does nothing.
     */
    private void raiseSelectedTool() {
        ImageView tool;
        if (Globals.selectedTool == 0) tool = fillButton;
        else if (Globals.selectedTool == 1) tool = brushButton;
        else if (Globals.selectedTool == 2) tool = penButton;
        else if (Globals.selectedTool == 3) tool = eraserButton;
        else return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(tool, "y", 0);
        animator.setDuration(200);
        animator.start();
    }


    /**
     * Builds the coloring-page picker; a tapped cell's position goes straight to loadColoringPage,
     * which replaces the canvas template without the askNewPage prompt and shows the drawing page.
     */
    public void createColoringGrid() {
        int padding = Globals.screenWidth / 20;
        // Same banner-height rule as createDrawingPage; the grid takes the screen height minus
        // that amount.
        int adViewHeight = (int) (!adsRemoved ?
                Math.ceil((Globals.screenHeight / displayMetrics.density > 720 ? 90 : 50) * displayMetrics.density) :
                0);

        coloringGrid = new GridView(this);
        // AUTO_FIT lets GridView decide the column count from the width it has.
        coloringGrid.setNumColumns(GridView.AUTO_FIT);
        coloringGrid.setGravity(Gravity.CENTER);
        coloringGrid.setHorizontalSpacing(padding);
        coloringGrid.setVerticalSpacing(padding);
        coloringGrid.setFastScrollEnabled(true);
        coloringGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                loadColoringPage(position);
            }
        });
        coloringAdapter = new ColoringPageAdapter(this);
        coloringGrid.setAdapter(coloringAdapter);
        coloringGrid.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg3));
        RelativeLayout.LayoutParams coloringGridParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        Globals.screenHeight - adViewHeight);
        coloringGrid.setLayoutParams(coloringGridParams);
        rootLayout.addView(coloringGrid);
    }

    /**
     * Stops the stream recorded in currentStreamId on the effect pool, clears any drive-off
     * animation and cancels the pending return slide; most show methods call it before switching
     * screens.
     */
    public void stopTractor() {
        Globals.effectSoundPool.stop(Globals.currentStreamId);
        tractorImage.clearAnimation();
        handler.removeCallbacks(tractorSlideRunnable);
    }

    /**
     * Skipped entirely with ads removed; otherwise initializes the Mobile Ads SDK and requests the
     * first interstitial straight away, while the completion callback does nothing.
     */
    public void initAds() {
        if (adsRemoved) return;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadInterstitialAd();
    }

    /**
     * Same steps as the brush case in onTouch, for callers outside the tool bar.
     */
    public void selectBrush() {
        lowerSelectedTool(); Globals.selectedTool = 1; raiseSelectedTool(); Globals.strokeWidth = Globals.brushWidth; Globals.eraserMode = false;
    }

    /**
     * Builds the picture pager and the control strip under it; pages come from the
     * PlayPagerAdapter that showPlayPage sets on each visit.
     */
    public void createPlayPage() {
        playPage = new RelativeLayout(this);
        int y = Globals.screenHeight;
        int x = Globals.screenWidth;
        int topMargin = y / 12;

        // The pager is a square 85% of screen width, 918 px on a 1080-wide screen; when height
        // over width is at most 1.4 its height drops to 65%, i.e. 702 px.
        Globals.pagerHeight = Globals.pagerWidth = x * 17 / 20;
        if (Globals.aspectRatio <= 1.4) Globals.pagerHeight = x * 13 / 20;
        int pageWidth = Globals.pagerWidth;
        int sideMargin = pageWidth / 20;
        // The control strip is 1/14 of screen height (137 px at 1920) and the arrows are 7/8 of
        // that (119 px).
        int bottomSectionHeight = y / 14;
        int arrowSize = bottomSectionHeight * 7 / 8;
        int arrowButtonMargin = x / 40;


        playControls = new RelativeLayout(this);
        playControls.setId(201);
        playControls.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button2));

        prevButton = new ImageView(this);
        prevButton.setId(202);
        prevButton.setImageResource(R.drawable.left_arrow);
        prevButton.setOnTouchListener(this);

        nextButton = new ImageView(this);
        nextButton.setId(203);
        nextButton.setImageResource(R.drawable.right_arrow);
        nextButton.setOnTouchListener(this);

        startButton = new ImageView(this);
        startButton.setId(204);
        startButton.setImageResource(R.drawable.play);
        startButton.setOnTouchListener(this);

        playPager = new ViewPager(this);
        playPager.setId(205);

        playPager.setPadding(sideMargin, 0, sideMargin, 0);
        playPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button));
        playPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps title, bell, sound and arrows in step with the page, whether it was
                // reached by swiping or by the arrow buttons.
                titleText.setText(Globals.currentItems.get(position).name);

                updateBell(Globals.currentItems.get(position));

                playItemSound(position);
                // Next hides on the last page and prev on the first, so the arrows never point
                // past the list.
                if (position == Globals.currentItems.size() - 1) nextButton.setVisibility(View.GONE);
                else nextButton.setVisibility(View.VISIBLE);
                if (position == 0) prevButton.setVisibility(View.GONE);
                else prevButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        RelativeLayout.LayoutParams playPageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams playPagerParams = new RelativeLayout.LayoutParams(Globals.pagerWidth, Globals.pagerHeight);
        playPagerParams.setMargins(0, topMargin, 0, 0);
        playPagerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        playPagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams playControlsParams = new RelativeLayout.LayoutParams(pageWidth, bottomSectionHeight);
        playControlsParams.addRule(RelativeLayout.BELOW, playPager.getId());
        playControlsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams prevButtonParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
        prevButtonParams.setMargins(arrowButtonMargin, 0, 0, 0);
        prevButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        prevButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
        nextButtonParams.setMargins(0, 0, arrowButtonMargin, 0);
        nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams startButtonParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
        startButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        playPage.setLayoutParams(playPageParams);
        playPager.setLayoutParams(playPagerParams);
        playControls.setLayoutParams(playControlsParams);
        prevButton.setLayoutParams(prevButtonParams);
        nextButton.setLayoutParams(nextButtonParams);
        startButton.setLayoutParams(startButtonParams);

        playControls.addView(prevButton);
        playControls.addView(nextButton);
        playControls.addView(startButton);

        playPage.addView(playPager);
        playPage.addView(playControls);

        rootLayout.addView(playPage);

    }

    /**
     * Plays one of three "no" sounds at random; answers stay enabled, so the child can keep trying
     * until the right picture is tapped.
     */
    public void onWrongAnswer() {
        int soundIndex = random.nextInt(3);
        int soundRef = soundIndex == 0 ? Globals.noShortSound : soundIndex == 1 ? Globals.noSound2 : Globals.noSound3;
        Globals.effectSoundPool.play(soundRef, 1, 1, 0, 0, 1);
    }

    /**
     * Builds the borderless, non-cancelable result dialog, a square half the screen width (540 px
     * at 1080) holding one image that showMemoryResult swaps by level.
     */
    public void createMemoryDialog() {
        memoryDialogSize = Globals.screenWidth / 2;
        memoryDialog = new Dialog(this);
        memoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup memoryDialogContainer = new RelativeLayout(this);
        memoryResultImage = new ImageView(this);
        memoryResultImage.setId(701);
        Glide.with(this).load(R.drawable.memory_excellent).into(memoryResultImage);

        RelativeLayout.LayoutParams memoryDialogParams = new RelativeLayout.LayoutParams(memoryDialogSize, memoryDialogSize);
        RelativeLayout.LayoutParams memoryResultParams = new RelativeLayout.LayoutParams(memoryDialogSize, memoryDialogSize);
        memoryResultParams.setMargins(0, 0, 0, 0);
        memoryResultParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        memoryDialogContainer.setLayoutParams(memoryDialogParams);
        memoryResultImage.setLayoutParams(memoryResultParams);


        memoryDialogContainer.addView(memoryResultImage);

        memoryDialog.setContentView(memoryDialogContainer);

        memoryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        memoryDialog.setCancelable(false);

    }


    // Builds the main menu with the section buttons around a hidden center anchor
    public void createMainMenu() {
        mainMenu = new RelativeLayout(this);
        int y = Globals.screenHeight;
        int x = Globals.screenWidth;
        // For 1080 by 1920: label 640 by 320 with 40-pixel margins, section buttons 240 square,
        // 108 px sideways from the center anchor and 60 px apart vertically, mill 160 square.
        int labelViewHeight = y / 6;
        int labelViewWidth = labelViewHeight * 2;
        int labelViewMargin = y / 48;
        int sectionButtonsMarginSide = x / 10;
        int sectionButtonsMarginMiddle = y / 32;
        int sectionButtonSize = y / 8;
        int millImageSize = y / 12;
        // The mill's bottom margin is 26% of height, 499 px at 1920, measured from the bottom-left
        // corner.
        int millImageRelativeBottomEdgeMargin = (int) (y * 0.26);
        int millImageRelativeLeftEdgeMargin = x / 50;

        labelView = new ImageView(this);
        labelView.setId(1);
        labelView.setImageResource(R.drawable.label);

        productsButton = new ImageView(this);
        productsButton.setId(2);
        productsButton.setImageResource(R.drawable.section_products);
        productsButton.setOnTouchListener(this);

        animalsButton = new ImageView(this);
        animalsButton.setId(3);
        animalsButton.setImageResource(R.drawable.section_animals);
        animalsButton.setOnTouchListener(this);

        vehiclesButton = new ImageView(this);
        vehiclesButton.setId(4);
        vehiclesButton.setImageResource(R.drawable.section_vehicles);
        vehiclesButton.setOnTouchListener(this);

        playSectionButton = new ImageView(this);
        playSectionButton.setId(5);
        playSectionButton.setImageResource(R.drawable.section_play);
        playSectionButton.setOnTouchListener(this);

        chooseSectionButton = new ImageView(this);
        chooseSectionButton.setId(6);
        chooseSectionButton.setImageResource(R.drawable.section_choose);
        chooseSectionButton.setOnTouchListener(this);

        drawSectionButton = new ImageView(this);
        drawSectionButton.setId(7);
        drawSectionButton.setImageResource(R.drawable.section_draw);
        drawSectionButton.setOnTouchListener(this);

        // Zero-size anchor centered below the label; the left column (products, vehicles, choose)
        // sits LEFT_OF it and the right column (animals, play, draw) RIGHT_OF it.
        ImageView middleHorizontalMargin = new ImageView(this);
        middleHorizontalMargin.setId(8);

        millImage = new ImageView(this);
        millImage.setId(9);
        millImage.setImageResource(R.drawable.mill_main);
        millImage.setOnTouchListener(this);


        RelativeLayout.LayoutParams mainPageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams labelViewParams = new RelativeLayout.LayoutParams(labelViewWidth, labelViewHeight);
        labelViewParams.setMargins(0, labelViewMargin, 0, labelViewMargin);
        labelViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        labelViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams middleHorizontalParams = new RelativeLayout.LayoutParams(0, 0);
        middleHorizontalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        middleHorizontalParams.addRule(RelativeLayout.BELOW, labelView.getId());
        RelativeLayout.LayoutParams productsButtonsParams = new RelativeLayout.LayoutParams(sectionButtonSize, sectionButtonSize);
        productsButtonsParams.setMargins(0, 0, sectionButtonsMarginSide, sectionButtonsMarginMiddle);
        productsButtonsParams.addRule(RelativeLayout.LEFT_OF, middleHorizontalMargin.getId());
        productsButtonsParams.addRule(RelativeLayout.BELOW, labelView.getId());
        RelativeLayout.LayoutParams animalsButtonParams = new RelativeLayout.LayoutParams(sectionButtonSize, sectionButtonSize);
        animalsButtonParams.setMargins(sectionButtonsMarginSide, 0, 0, sectionButtonsMarginMiddle);
        animalsButtonParams.addRule(RelativeLayout.RIGHT_OF, middleHorizontalMargin.getId());
        animalsButtonParams.addRule(RelativeLayout.BELOW, labelView.getId());
        RelativeLayout.LayoutParams vehiclesButtonParams = new RelativeLayout.LayoutParams(sectionButtonSize, sectionButtonSize);
        vehiclesButtonParams.setMargins(0, 0, sectionButtonsMarginSide, sectionButtonsMarginMiddle);
        vehiclesButtonParams.addRule(RelativeLayout.LEFT_OF, middleHorizontalMargin.getId());
        vehiclesButtonParams.addRule(RelativeLayout.BELOW, productsButton.getId());
        RelativeLayout.LayoutParams playSectionButtonParams = new RelativeLayout.LayoutParams(sectionButtonSize, sectionButtonSize);
        playSectionButtonParams.setMargins(sectionButtonsMarginSide, 0, 0, sectionButtonsMarginMiddle);
        playSectionButtonParams.addRule(RelativeLayout.RIGHT_OF, middleHorizontalMargin.getId());
        playSectionButtonParams.addRule(RelativeLayout.BELOW, animalsButton.getId());
        RelativeLayout.LayoutParams chooseSectionButtonParams = new RelativeLayout.LayoutParams(sectionButtonSize, sectionButtonSize);
        chooseSectionButtonParams.setMargins(0, 0, sectionButtonsMarginSide, 0);
        chooseSectionButtonParams.addRule(RelativeLayout.LEFT_OF, middleHorizontalMargin.getId());
        chooseSectionButtonParams.addRule(RelativeLayout.BELOW, vehiclesButton.getId());
        RelativeLayout.LayoutParams drawSectionButtonsParams = new RelativeLayout.LayoutParams(sectionButtonSize, sectionButtonSize);
        drawSectionButtonsParams.setMargins(sectionButtonsMarginSide, 0, 0, 0);
        drawSectionButtonsParams.addRule(RelativeLayout.RIGHT_OF, middleHorizontalMargin.getId());
        drawSectionButtonsParams.addRule(RelativeLayout.BELOW, playSectionButton.getId());
        RelativeLayout.LayoutParams millParams = new RelativeLayout.LayoutParams(millImageSize, millImageSize);
        millParams.setMargins(millImageRelativeLeftEdgeMargin, 0, 0, millImageRelativeBottomEdgeMargin);
        millParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        millParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        mainMenu.setLayoutParams(mainPageParams);
        labelView.setLayoutParams(labelViewParams);
        middleHorizontalMargin.setLayoutParams(middleHorizontalParams);
        productsButton.setLayoutParams(productsButtonsParams);
        animalsButton.setLayoutParams(animalsButtonParams);
        vehiclesButton.setLayoutParams(vehiclesButtonParams);
        playSectionButton.setLayoutParams(playSectionButtonParams);
        chooseSectionButton.setLayoutParams(chooseSectionButtonParams);
        drawSectionButton.setLayoutParams(drawSectionButtonsParams);
        millImage.setLayoutParams(millParams);

        mainMenu.addView(labelView);
        mainMenu.addView(middleHorizontalMargin);
        mainMenu.addView(productsButton);
        mainMenu.addView(animalsButton);
        mainMenu.addView(vehiclesButton);
        mainMenu.addView(playSectionButton);
        mainMenu.addView(chooseSectionButton);
        mainMenu.addView(drawSectionButton);
        mainMenu.addView(millImage);

        rootLayout.addView(mainMenu);
    }

    /**
     * A negative page clears the canvas. A value of 0 or more is passed to loadColoringPage as an
     * index into Globals.coloringPages. "Yes" runs the save before the page is replaced; cancel
     * leaves everything as it was.
     * Without storage access "Yes" keeps the page while access is asked for.
     */
    public void askNewPage(int page) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.new_page_question)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding skips the save and replaces or clears the canvas at once.
                        if (page >= 0) loadColoringPage(page);
                        else drawingCanvas.clearPage();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDrawing();
                        // When access had to be requested, the later grant only saves through
                        // onRequestPermissionsResult and the page is not replaced, so the user
                        // picks a new page again.
                        if (!storagePermitted) return;
                        if (page >= 0) loadColoringPage(page);
                        else drawingCanvas.clearPage();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    // Builds the quiz page: four answer boxes placed around a center anchor
    public void createQuizPage() {
        quizPage = new RelativeLayout(this);
        int y = Globals.screenHeight;
        int x = Globals.screenWidth;
        // For a 1080-pixel width: answer boxes 468 square, images and marks 432 square, side
        // margin 36 and middle margin 72.
        int answerImageBlockWidth = x * 12 / 30;
        int answerBoxWidth = x * 13 / 30;
        int answerBoxHeight = x * 13 / 30;
        int answerBoxMarginSide = x * 1 / 30;
        int answerBoxMarginMiddle = x * 2 / 30;

        answerBox1 = new RelativeLayout(this);
        answerBox1.setId(401);
        answerBox1.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button3));
        answerBox2 = new RelativeLayout(this);
        answerBox2.setId(402);
        answerBox2.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button3));
        answerBox3 = new RelativeLayout(this);
        answerBox3.setId(403);
        answerBox3.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button3));
        answerBox4 = new RelativeLayout(this);
        answerBox4.setId(404);
        answerBox4.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button3));
        answerImage1 = new ImageView(this);
        answerImage1.setId(405);
        answerImage1.setOnTouchListener(this);

        answerImage2 = new ImageView(this);
        answerImage2.setId(406);
        answerImage2.setOnTouchListener(this);

        answerImage3 = new ImageView(this);
        answerImage3.setId(407);
        answerImage3.setOnTouchListener(this);

        answerImage4 = new ImageView(this);
        answerImage4.setId(408);
        answerImage4.setOnTouchListener(this);
        // Marks share their box's size and center and are added after the image, so a shown yes or
        // no covers the picture.
        answerMark1 = new ImageView(this);
        answerMark1.setId(409);
        answerMark1.setVisibility(View.INVISIBLE);
        // While visible, a mark receives taps on its box first, and onTouch has no case for its
        // ID, so a box already answered cannot be tapped again until nextQuestion hides the marks.
        answerMark1.setOnTouchListener(this);

        answerMark2 = new ImageView(this);
        answerMark2.setId(410);
        answerMark2.setVisibility(View.INVISIBLE);
        answerMark2.setOnTouchListener(this);

        answerMark3 = new ImageView(this);
        answerMark3.setId(411);
        answerMark3.setVisibility(View.INVISIBLE);
        answerMark3.setOnTouchListener(this);

        answerMark4 = new ImageView(this);
        answerMark4.setId(412);
        answerMark4.setVisibility(View.INVISIBLE);
        answerMark4.setOnTouchListener(this);

        ImageView middlePoint = new ImageView(this);
        middlePoint.setId(413);


        RelativeLayout.LayoutParams mainPageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Zero-size anchor at the page center; the four boxes sit above or below and left or right
        // of it, and its margins set the gaps between them.
        RelativeLayout.LayoutParams middlePointParams = new RelativeLayout.LayoutParams(0, 0);
        middlePointParams.setMargins(answerBoxMarginSide, answerBoxMarginMiddle, answerBoxMarginSide, 0);
        middlePointParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerBox1Params = new RelativeLayout.LayoutParams(answerBoxWidth, answerBoxHeight);
        answerBox1Params.addRule(RelativeLayout.ABOVE, middlePoint.getId());
        answerBox1Params.addRule(RelativeLayout.LEFT_OF, middlePoint.getId());
        RelativeLayout.LayoutParams answerBox2Params = new RelativeLayout.LayoutParams(answerBoxWidth, answerBoxHeight);
        answerBox2Params.addRule(RelativeLayout.ABOVE, middlePoint.getId());
        answerBox2Params.addRule(RelativeLayout.RIGHT_OF, middlePoint.getId());
        RelativeLayout.LayoutParams answerBox3Params = new RelativeLayout.LayoutParams(answerBoxWidth, answerBoxHeight);
        answerBox3Params.addRule(RelativeLayout.BELOW, middlePoint.getId());
        answerBox3Params.addRule(RelativeLayout.LEFT_OF, middlePoint.getId());
        RelativeLayout.LayoutParams answerBox4Params = new RelativeLayout.LayoutParams(answerBoxWidth, answerBoxHeight);
        answerBox4Params.addRule(RelativeLayout.BELOW, middlePoint.getId());
        answerBox4Params.addRule(RelativeLayout.RIGHT_OF, middlePoint.getId());
        RelativeLayout.LayoutParams answerImage1Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerImage1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerImage2Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerImage2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerImage3Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerImage3Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerImage4Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerImage4Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerMark1Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerMark1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerMark2Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerMark2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerMark3Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerMark3Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams answerMark4Params = new RelativeLayout.LayoutParams(answerImageBlockWidth, answerImageBlockWidth);
        answerMark4Params.addRule(RelativeLayout.CENTER_IN_PARENT);


        quizPage.setLayoutParams(mainPageParams);
        answerBox1.setLayoutParams(answerBox1Params);
        answerBox2.setLayoutParams(answerBox2Params);
        answerBox3.setLayoutParams(answerBox3Params);
        answerBox4.setLayoutParams(answerBox4Params);
        answerImage1.setLayoutParams(answerImage1Params);
        answerImage2.setLayoutParams(answerImage2Params);
        answerImage3.setLayoutParams(answerImage3Params);
        answerImage4.setLayoutParams(answerImage4Params);
        answerMark1.setLayoutParams(answerMark1Params);
        answerMark2.setLayoutParams(answerMark2Params);
        answerMark3.setLayoutParams(answerMark3Params);
        answerMark4.setLayoutParams(answerMark4Params);
        middlePoint.setLayoutParams(middlePointParams);
        answerBox1.addView(answerImage1);
        answerBox2.addView(answerImage2);
        answerBox3.addView(answerImage3);
        answerBox4.addView(answerImage4);
        answerBox1.addView(answerMark1);
        answerBox2.addView(answerMark2);
        answerBox3.addView(answerMark3);
        answerBox4.addView(answerMark4);
        quizPage.addView(answerBox1);
        quizPage.addView(answerBox2);
        quizPage.addView(answerBox3);
        quizPage.addView(answerBox4);
        quizPage.addView(middlePoint);

        rootLayout.addView(quizPage);

    }

    public void createRatingDialog() {
        // For 1080 by 1920: dialog 900 by 768, icon 192 square, title text 48 px, buttons 225 by
        // 90 with 45-pixel text, stars 109 square with 10-pixel spacing.
        dialogWidth = Globals.screenWidth * 5 / 6;
        dialogHeight = Globals.screenHeight * 2 / 5;
        int innerHorizontalMargin = Globals.screenWidth / 24;
        int imageSide = dialogHeight / 4;
        int imageMargin = imageSide / 5;
        int textSize = imageSide / 4;
        int buttonWidth = dialogWidth / 4;
        int buttonHeight = buttonWidth * 2 / 5;
        int buttonMargin = buttonHeight / 2;
        int buttonWidthMargins = buttonWidth / 3;

        int starHeight = imageSide * 4 / 7;
        int starWidth = starHeight;
        int starMargin = starWidth / 10;


        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup ratingDialogContainer = new RelativeLayout(this);
        ratingDialogContainer.setBackgroundColor(getResources().getColor(R.color.white));

        ImageView ratingImage = new ImageView(this);
        ratingImage.setId(601);
        ratingImage.setImageResource(R.drawable.icon);

        TextView ratingTitle = new TextView(this);
        ratingTitle.setId(602);
        ratingTitle.setText(R.string.app_quit_title_custom);
        ratingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ratingTitle.setTextColor(getResources().getColor(R.color.ui_dark_gray));
        ratingTitle.setGravity(Gravity.CENTER);

        ratingStar1 = new ImageView(this);
        ratingStar1.setId(603);
        ratingStar1.setImageResource(R.drawable.star_gray);
        // The star listeners act on every touch event, not only the release, and setRatingStars
        // repaints on each one.
        ratingStar1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setRatingStars(1);
                return true;
            }
        });

        ratingStar2 = new ImageView(this);
        ratingStar2.setId(604);
        ratingStar2.setImageResource(R.drawable.star_gray);
        ratingStar2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setRatingStars(2);
                return true;
            }
        });

        ratingStar3 = new ImageView(this);
        ratingStar3.setId(605);
        ratingStar3.setImageResource(R.drawable.star_gray);
        ratingStar3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setRatingStars(3);
                return true;
            }
        });

        ratingStar4 = new ImageView(this);
        ratingStar4.setId(606);
        ratingStar4.setImageResource(R.drawable.star_gray);
        ratingStar4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setRatingStars(4);
                return true;
            }
        });

        ratingStar5 = new ImageView(this);
        ratingStar5.setId(607);
        ratingStar5.setImageResource(R.drawable.star_gray);
        ratingStar5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setRatingStars(5);
                return true;
            }
        });

        TextView yesButton = new TextView(this);
        yesButton.setId(608);
        yesButton.setText(R.string.yes);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonMargin);
        yesButton.setTextColor(getResources().getColor(R.color.white));
        yesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rate_blue_button));
        yesButton.setGravity(Gravity.CENTER);
        yesButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored until a star is chosen; after that the first touch event
                // saves RATE_TYPE 2 and closes the dialog, opening the app's store page for four
                // or five stars and showing the success toast for fewer.
                if (ratingStars == 0) return false;
                saveRateType(2);
                if (ratingStars > 3) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse(StoreLinks.detailsPrefix + StoreLinks.appId));

                    startActivity(intent);

                } else showSuccessToast();

                ratingDialog.dismiss();

                return true;
            }
        });

        TextView laterButton = new TextView(this);
        laterButton.setId(609);
        laterButton.setText(R.string.later);
        laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonMargin);
        laterButton.setTextColor(getResources().getColor(R.color.white));
        laterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rate_gray_button));
        laterButton.setGravity(Gravity.CENTER);

        laterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Later stores 0, which leaves the dialog eligible in a future session; No stores
                // 1, which keeps it from appearing again.
                saveRateType(0);
                ratingDialog.dismiss();
                return true;
            }
        });


        TextView noButton = new TextView(this);
        noButton.setId(610);
        noButton.setText(R.string.no);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonMargin);
        noButton.setTextColor(getResources().getColor(R.color.white));
        noButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rate_gray_button));
        noButton.setGravity(Gravity.CENTER);

        noButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                saveRateType(1);
                ratingDialog.dismiss();
                return true;
            }
        });

        RelativeLayout.LayoutParams ratingDialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        RelativeLayout.LayoutParams ratingImageParams = new RelativeLayout.LayoutParams(imageSide, imageSide);
        ratingImageParams.setMargins(0, imageMargin, 0, 0);
        ratingImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ratingImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams ratingTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ratingTitleParams.setMargins(innerHorizontalMargin, imageMargin, innerHorizontalMargin, imageMargin);
        ratingTitleParams.addRule(RelativeLayout.BELOW, ratingImage.getId());
        ratingTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Star 3 is centered below the title and the others chain outward from it, two to the left
        // and two to the right.
        RelativeLayout.LayoutParams ratingStar3Params = new RelativeLayout.LayoutParams(starWidth, starHeight);
        ratingStar3Params.setMargins(starMargin, 0, starMargin, 0);
        ratingStar3Params.addRule(RelativeLayout.BELOW, ratingTitle.getId());
        ratingStar3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams ratingStar4Params = new RelativeLayout.LayoutParams(starWidth, starHeight);
        ratingStar4Params.setMargins(0, 0, starMargin, 0);
        ratingStar4Params.addRule(RelativeLayout.BELOW, ratingTitle.getId());
        ratingStar4Params.addRule(RelativeLayout.RIGHT_OF, ratingStar3.getId());
        RelativeLayout.LayoutParams ratingStar5Params = new RelativeLayout.LayoutParams(starWidth, starHeight);
        ratingStar5Params.setMargins(0, 0, 0, 0);
        ratingStar5Params.addRule(RelativeLayout.BELOW, ratingTitle.getId());
        ratingStar5Params.addRule(RelativeLayout.RIGHT_OF, ratingStar4.getId());

        RelativeLayout.LayoutParams ratingStar2Params = new RelativeLayout.LayoutParams(starWidth, starHeight);
        ratingStar2Params.setMargins(starMargin, 0, 0, 0);
        ratingStar2Params.addRule(RelativeLayout.BELOW, ratingTitle.getId());
        ratingStar2Params.addRule(RelativeLayout.LEFT_OF, ratingStar3.getId());

        RelativeLayout.LayoutParams ratingStar1Params = new RelativeLayout.LayoutParams(starWidth, starHeight);
        ratingStar1Params.setMargins(0, 0, 0, 0);
        ratingStar1Params.addRule(RelativeLayout.BELOW, ratingTitle.getId());
        ratingStar1Params.addRule(RelativeLayout.LEFT_OF, ratingStar2.getId());

        RelativeLayout.LayoutParams noButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        noButtonParams.setMargins(0, 0, 0, buttonMargin);
        noButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Later is centered at the bottom, with No to its left and Yes to its right.
        noButtonParams.addRule(RelativeLayout.LEFT_OF, laterButton.getId());

        RelativeLayout.LayoutParams laterButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        laterButtonParams.setMargins(buttonWidthMargins, 0, buttonWidthMargins, buttonMargin);
        laterButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        laterButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams yesButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        yesButtonParams.setMargins(0, 0, 0, buttonMargin);
        yesButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        yesButtonParams.addRule(RelativeLayout.RIGHT_OF, laterButton.getId());

        ratingDialogContainer.setLayoutParams(ratingDialogParams);
        ratingImage.setLayoutParams(ratingImageParams);
        ratingTitle.setLayoutParams(ratingTitleParams);
        ratingStar1.setLayoutParams(ratingStar1Params);
        ratingStar2.setLayoutParams(ratingStar2Params);
        ratingStar3.setLayoutParams(ratingStar3Params);
        ratingStar4.setLayoutParams(ratingStar4Params);
        ratingStar5.setLayoutParams(ratingStar5Params);
        yesButton.setLayoutParams(yesButtonParams);
        laterButton.setLayoutParams(laterButtonParams);
        noButton.setLayoutParams(noButtonParams);

        ratingDialogContainer.addView(ratingImage);
        ratingDialogContainer.addView(ratingTitle);
        ratingDialogContainer.addView(ratingStar1);
        ratingDialogContainer.addView(ratingStar2);
        ratingDialogContainer.addView(ratingStar3);
        ratingDialogContainer.addView(ratingStar4);
        ratingDialogContainer.addView(ratingStar5);
        ratingDialogContainer.addView(noButton);
        ratingDialogContainer.addView(laterButton);
        ratingDialogContainer.addView(yesButton);

        ratingDialog.setContentView(ratingDialogContainer);

        // The white window background matches the container's own white.
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    // Builds the title bar with home, volume and bell, plus the tractor button
    private void createTopBar() {
        int y = Globals.screenHeight;
        int x = Globals.screenWidth;
        // For 1080 by 1920: bar 137 high, title text 95 px, buttons 91 square with 27-pixel side
        // margins.
        int topBarHeight = y / 14;
        int titleTextSize = topBarHeight * 7 / 10;
        int buttonMargin = x / 40;
        int buttonSize = topBarHeight * 2 / 3;
        // Tractor placement on that screen: 278 px up from the bottom and 432 px in from the
        // right.
        int tractorBottomMargin = (int) (y * 0.145);
        int tractorRightMargin = x * 2 / 5;

        topBar = new RelativeLayout(this);
        // Top bar views use IDs 601 to 607; onTouch acts on 602 home, 603 buy, 605 volume and 607
        // tractor.
        topBar.setId(601);
        topBar.setBackgroundColor(getResources().getColor(R.color.white));

        homeButton = new ImageView(this);
        homeButton.setId(602);
        homeButton.setImageResource(R.drawable.home);
        homeButton.setOnTouchListener(this);

        buyButton = new ImageView(this);
        buyButton.setId(603);
        buyButton.setImageResource(R.drawable.buy);
        buyButton.setOnTouchListener(this);
        if (adsRemoved) buyButton.setVisibility(View.GONE);
        else buyButton.setVisibility(View.VISIBLE);

        titleText = new TextView(this);
        titleText.setId(604);
        titleText.setTypeface(Globals.typeface);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleText.setTextColor(getResources().getColor(R.color.brown_));
        titleText.setGravity(Gravity.CENTER);

        volumeButton = new ImageView(this);
        volumeButton.setId(605);
        volumeButton.setImageResource(R.drawable.volume_on);
        volumeButton.setOnTouchListener(this);

        bellButton = new ImageView(this);
        bellButton.setId(606);
        bellButton.setImageResource(R.drawable.bell);

        tractorImage = new ImageView(this);
        tractorImage.setId(607);
        tractorImage.setImageResource(R.drawable.tractor_main);
        tractorImage.setOnTouchListener(this);

        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topBarHeight);
        topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        homeParams.setMargins(buttonMargin, 0, 0, 0);
        homeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        homeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams buyParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buyParams.setMargins(buttonMargin, 0, 0, 0);
        buyParams.addRule(RelativeLayout.RIGHT_OF, homeButton.getId());
        buyParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        volumeParams.setMargins(0, 0, buttonMargin, 0);
        volumeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        volumeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams bellParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bellParams.addRule(RelativeLayout.RIGHT_OF, titleText.getId());
        RelativeLayout.LayoutParams tractorParams = new RelativeLayout.LayoutParams(Globals.tractorWidth, Globals.tractorHeight);
        tractorParams.setMargins(0, 0, tractorRightMargin, tractorBottomMargin);
        tractorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tractorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        topBar.setLayoutParams(topBarParams);
        homeButton.setLayoutParams(homeParams);
        buyButton.setLayoutParams(buyParams);
        volumeButton.setLayoutParams(volumeParams);
        titleText.setLayoutParams(titleParams);
        bellButton.setLayoutParams(bellParams);
        tractorImage.setLayoutParams(tractorParams);

        topBar.addView(homeButton);
        topBar.addView(titleText);
        topBar.addView(volumeButton);
        topBar.addView(bellButton);
        rootLayout.addView(topBar);
        // The tractor is added to rootLayout ahead of every page, so each page is drawn after it;
        // pages that must not show it shrink it to 0 by 0.
        rootLayout.addView(tractorImage);
    }

    /**
     * Returns true only when an ad was actually shown, and the ad callbacks then open the menu;
     * with no ad ready it starts a load for next time and returns false so the caller opens the
     * menu itself.
     */
    public boolean showInterstitial() {
        if (adsRemoved) return false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
            return true;
        } else {
            loadInterstitialAd();
            return false;
        }
    }

    /**
     * 1 after the exit dialog's rate or more-apps button, 0 otherwise or after resetChoice.
     */
    public int getChoiceType() {
        prefs = getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        return prefs.getInt("CHOICE_TYPE", 0);
    }



    /**
     * Supplies one page per item of Globals.currentItems, which is why showPlayPage makes a new
     * instance after the category changes; it uses the View-based instantiateItem and destroyItem
     * overloads.
     */
    private class PlayPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Globals.currentItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys: instantiateItem returns the layout it added to the pager.
            return view == object;
        }

        @Override
        public Object instantiateItem(final View container, final int position) {
            // The picture side is 90% of the pager height, 826 px for a 918-pixel pager.
            int imageWidth = Globals.pagerHeight * 9 / 10;
            ViewGroup layout = new RelativeLayout(MainActivity.this);
            final GameItem item = Globals.currentItems.get(position);
            ImageView image = new ImageView(MainActivity.this);
            // Glide loads the item's image resource into the view in the background.
            Glide.with(MainActivity.this).load(item.imageRes).into(image);
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Tapping a picture plays its category effect when that page has one, rather
                    // than the spoken name that paging plays.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        playItemEffect(position);

                    }
                    return true;
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            layout.setLayoutParams(layoutParams);

            image.setLayoutParams(imageParams);
            layout.addView(image);

            ((ViewPager) container).addView(layout, 0);

            return layout;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((ViewGroup) object);
        }
    }
}

package com.valdelia.kidsfarmgame;

import android.graphics.Typeface;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * Static state shared across the app, with no locking. It is read and written from view and touch
 * callbacks.
 */
public class Environment {
    public static int brushWidth ;
    public static int eraseWidth ;
    public static int penWidth ;
    public static int whichID ;
    public static int noID ;
    public static int no2ID ;
    public static int no3ID ;
    public static int welldoneID ;
    public static int greatJobID ;
    public static int greatID ;
    public static int streamID ;
    public static int memoryFlipID ;
    public static int memorySuccessID ;
    public static int memoryCorrectID ;
    public static int tractorID ;
    public static int harvesterID ;
    public static int vehicleID ;
    public static int drawColor ;
    /**
     * DrawingView treats 0 as the fill tool and any other value as stroke drawing.
     */
    public static int selectedTool ;
    /**
     * When set, strokes are drawn in white and the eraser ring appears during a stroke.
     */
    public static boolean erase ;
    public static float eraseX ;
    public static float eraseY ;
    /**
     * Outer radius of the eraser ring. The inner white disc uses 90% of it.
     */
    public static float eraseR ;
    public static int memoryColor ;
    public static double screenRatio ;
    public static int heightInPixels ;
    public static int widthInPixels ;
    public static int strokeWidth ;
    public static int colorLayoutHeight ;
    public static int longTractorWidth ;
    public static int longTractorHeight ;
    public static int shortTractorWidth ;
    public static int shortTractorHeight ;
    public static int pagerWidth ;
    public static int pagerHeight ;
    /**
     * Set from the view size in DrawingView.onSizeChanged and used as the row stride for pixels.
     */
    public static int drawWidth ;
    public static int drawHeight ;

    public static boolean mute ;

    /**
     * Stays null until DrawingView's first size change. After that it holds drawWidth * drawHeight
     * entries.
     */
    public static int[] pixels = null ;

    /**
     * These lists must be created before Item.CreateItem adds to them.
     */
    public static ArrayList<MyColor> mycolors ;


    public static ArrayList<Item> practiceSelectedItems ;
    public static int practiceItemID1 ;
    public static int practiceItemID2 ;
    public static int practiceItemID3 ;
    public static int practiceItemID4 ;
    public static int practiceCorrectItemID ;
    public static boolean practiceEnabled = false ;
    public static int practiceDelay = 1000 ;

    public static int memoryFrontImage = R.drawable.memory_animal ;
    public static int memoryGameTopic ;
    public static int memoryGameLevel ;
    public static int memoryGameRowCount ;
    public static int memoryGameColumnCount ;
    public static int memoryGridSize ;

    public static ArrayList<Integer> memoryImages ;

    public static ArrayList<Item> firstItems ;
    public static ArrayList<Item> secondItems ;
    public static ArrayList<Item> thirdItems ;
    public static ArrayList<Item> activeItems ;

    public static int  memoryGameLevelCount = 16 ;


    /**
     * Each pool must be created before any Item of the matching type (1, 2 or 3) is constructed,
     * since the constructor calls load on it.
     */
    public static SoundPool firstPool ;
    public static SoundPool secondPool ;
    public static SoundPool thirdPool ;
    public static SoundPool talkPool ;
    public static SoundPool activePool ;

    public static int chickSoundID ;
    public static int cowSoundID ;
    public static int dogSoundID ;
    public static int donkeySoundID ;
    public static int duckSoundID ;
    public static int ducklingSoundID ;
    public static int goatSoundID ;
    public static int gooseSoundID ;
    public static int henSoundID ;
    public static int horseSoundID ;
    public static int lambSoundID ;
    public static int pigSoundID ;
    public static int ponySoundID ;
    public static int roosterSoundID ;
    public static int sheepSoundID ;
    public static int turkeySoundID ;

    public static int combineharvesterSoundID ;
    public static int cropplaneSoundID ;
    public static int forageharvesterSoundID ;
    public static int sugarcaneharvesterSoundID ;
    public static int tractorSoundID ;

    public static Typeface tf ;

    public static int itemDelay = 500 ;

    public static int colorCount = 20 ;


    // references to our images
    public static Integer[] bitmapIds = {
            R.drawable.bitmap1, R.drawable.bitmap2, R.drawable.bitmap3, R.drawable.bitmap4, R.drawable.bitmap5,
            R.drawable.bitmap6, R.drawable.bitmap7, R.drawable.bitmap8 };

}

/*
 * Holds the game's shared state as static fields that any class reads and writes directly. These
 * include drawing settings read by DrawingCanvas and ColorListAdapter, the pixel buffer that
 * QueueLinearFloodFiller edits in place, and sound ids and pools. They also include quiz and
 * memory-game state and layout sizes. Fields without an initialiser start at zero, false or null,
 * so whoever reads one depends on another class having set it first.
 */
package com.valdelia.kidsfarmgame;

import android.graphics.Typeface;
import android.media.SoundPool;

import java.util.ArrayList;

public class Globals {
    public static int brushWidth ;
    public static int eraserWidth ;
    public static int penWidth ;
    public static int whichOneIsSound ;
    public static int noShortSound ;
    public static int noSound2 ;
    public static int noSound3 ;
    public static int wellDoneSound ;
    public static int greatJobSound ;
    public static int greatSound ;
    public static int currentStreamId ;
    public static int memoryFlipSound ;
    public static int memorySuccessSound ;
    public static int memoryCorrectSound ;
    public static int tractorEffectSound ;
    public static int harvesterEffectSound ;
    public static int tractorButtonSound ;
    /**
     * A resolved ARGB value, not a resource id: ColorListAdapter stores the result of getColor
     * here. DrawingCanvas uses it as the stroke colour and as the flood-fill colour.
     */
    public static int selectedColor ;
    /**
     * DrawingCanvas treats 0 as the fill tool and any other value as stroke drawing.
     */
    public static int selectedTool ;
    /**
     * When true, strokes paint white and DrawingCanvas draws the eraser ring. Picking a colour in
     * ColorListAdapter returns to the brush.
     */
    public static boolean eraserMode ;
    /**
     * DrawingCanvas overwrites eraseX and eraseY on every touch event, so the eraser ring follows
     * the finger.
     */
    public static float eraseX ;
    public static float eraseY ;
    /**
     * Outer radius of the eraser ring, and the white inner disc is 0.9 of it. With 50, the black
     * ring is 5 px wide.
     */
    public static float eraserRadius ;
    public static int memoryColor ;
    public static double aspectRatio ;
    public static int screenHeight ;
    public static int screenWidth ;
    /**
     * Read on each ACTION_DOWN, so a change takes effect from the next stroke, not the current
     * one.
     */
    public static int strokeWidth ;
    /**
     * Used as both the width and the height of every colour swatch view.
     */
    public static int colorListHeight ;
    public static int wideTractorWidth ;
    public static int wideTractorHeight ;
    public static int tractorWidth ;
    public static int tractorHeight ;
    public static int pagerWidth ;
    public static int pagerHeight ;
    /**
     * Set from the view size in DrawingCanvas.onSizeChanged and used as the row stride for pixels.
     */
    public static int canvasWidth ;
    /**
     * Set together with canvasWidth on each size change. QueueLinearFloodFiller copies both at the
     * start of a fill and skips rows outside 0 to canvasHeight - 1.
     */
    public static int canvasHeight ;

    public static boolean muted ;

    /**
     * Stays null until DrawingCanvas's first size change. After that it holds canvasWidth * canvasHeight
     * entries.
     */
    public static int[] pixels = null ;

    /**
     * These lists must be created before GameItem.add adds to them.
     */
    public static ArrayList<ColorSwatch> colorSwatches ;


    public static ArrayList<GameItem> quizItems ;
    public static int answerIndex1 ;
    public static int answerIndex2 ;
    public static int answerIndex3 ;
    public static int answerIndex4 ;
    public static int correctIndex ;
    public static boolean answersEnabled = false ;
    public static int promptDelay = 1000 ;

    public static int memoryFrontImage = R.drawable.memory_animal ;
    public static int initialSoundSet ;
    public static int memoryLevel ;
    public static int gridRows ;
    public static int gridColumns ;
    public static int gridSize ;

    public static ArrayList<Integer> memoryItems ;

    public static ArrayList<GameItem> foodItems ;
    public static ArrayList<GameItem> animalItems ;
    public static ArrayList<GameItem> vehicleItems ;
    public static ArrayList<GameItem> currentItems ;

    public static int  memoryGameLevelCount = 16 ;


    /**
     * Each pool must be created before any GameItem of the matching type (1, 2 or 3) is constructed,
     * since the constructor calls load on it.
     */
    public static SoundPool foodSoundPool ;
    public static SoundPool animalSoundPool ;
    public static SoundPool vehicleSoundPool ;
    public static SoundPool effectSoundPool ;
    public static SoundPool currentSoundPool ;

    public static int chickSound ;
    public static int cowSound ;
    public static int dogSound ;
    public static int donkeySound ;
    public static int duckSound ;
    public static int ducklingSound ;
    public static int goatSound ;
    public static int gooseSound ;
    public static int henSound ;
    public static int horseSound ;
    public static int lambSound ;
    public static int pigSound ;
    public static int ponySound ;
    public static int roosterSound ;
    public static int sheepSound ;
    public static int turkeySound ;

    public static int combineHarvesterSound ;
    public static int cropPlaneSound ;
    public static int forageHarvesterSound ;
    public static int sugarcaneHarvesterSound ;
    public static int tractorSound ;

    public static Typeface typeface ;

    public static int answerDelay = 500 ;

    public static int colorCount = 20 ;


    // references to our images
    public static Integer[] coloringPages = {
            R.drawable.bitmap1, R.drawable.bitmap2, R.drawable.bitmap3, R.drawable.bitmap4, R.drawable.bitmap5,
            R.drawable.bitmap6, R.drawable.bitmap7, R.drawable.bitmap8 };

}

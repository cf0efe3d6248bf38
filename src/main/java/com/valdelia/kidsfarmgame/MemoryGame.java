/*
 * Runs a tile-matching memory game on a grid inside the activity. load advances the level, sizes
 * the grid from it, rotates among three item sets, picks one image per pair, then builds the tiles
 * and scatters the pairs over them. Each tile's touch listener drives a two-tap guess, locking
 * input through the shared clickable flag. Runnables posted on one Handler flip tiles, play sounds
 * and unlock input. Once every pair is found, they show the result, then load the next level or
 * the main menu.
 */
package com.valdelia.kidsfarmgame;

import static com.valdelia.kidsfarmgame.Globals.*;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.Random;

public class MemoryGame {
    MainActivity activity;
    MemoryTile[][] memoryTiles;
    int tileCount;
    /**
     * firstTile and secondTile hold the current guess; activeTile is the tile just lifted on.
     */
    MemoryTile firstTile,secondTile,activeTile;
    /**
     * firstNumber works as a flag: 0 means the next tap opens the first tile of a guess, 1 means
     * it opens the second.
     */
    int firstNumber=0,secondNumber=0;
    /**
     * Pairs matched on this level; load resets it.
     */
    int correctGuess=0;
    Random random=new Random();
    Animation toMiddleAnimation,fromMiddleAnimation;
    /**
     * False while a flip or flip-back is pending, so taps during animations are ignored.
     */
    boolean clickable=true;
    Handler handler=new Handler();
    /**
     * Closes a wrong pair. Input stays locked until clickDelay after the flip starts, so a wrong
     * guess blocks taps for about 1500 + 500 ms.
     */
    final Runnable flipBackRunnable = new Runnable() {
        @Override
        public void run() {

            firstTile.startToMiddleAnimation();
            secondTile.startToMiddleAnimation();
            firstNumber=0;
            secondNumber=0;
            handler.postDelayed(enableClickRunnable,clickDelay);
        }
    };
    final Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickable=true;
        }
    };
    /**
     * Posted clickDelay after the last match; the result stays up for levelDelay before
     * closeSuccessRunnable runs.
     */
    final Runnable showSuccessRunnable = new Runnable() {
        @Override
        public void run() {

            effectSoundPool.play(memorySuccessSound, 1, 1, 0, 0, 1);
            activity.showMemoryResult();
            handler.postDelayed(closeSuccessRunnable,levelDelay);
        }
    };

    final Runnable closeSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            activity.dismissMemoryResult();
            // After the final level the menu opens. Otherwise load moves on to the next
            // level.
            if(Globals.memoryLevel==memoryGameLevelCount)
                activity.showMainMenu();else
                load();

        }
    };

    final Runnable playCorrectRunnable = new Runnable() {
        @Override
        public void run() {
            effectSoundPool.play(memoryCorrectSound, 1, 1, 0, 0, 1);
        }
    };
    /**
     * Delays in milliseconds for Handler.postDelayed. clickDelay (500) exceeds animDelay (250), so
     * a tapped tile has already toggled isTileOpen before taps are accepted again.
     */
    long closeDelay=1500,clickDelay=500,levelDelay=3000,animDelay=250;
    BitmapFactory.Options options;
    /**
     * Both animations load once and are shared by every tile.
     */
    public MemoryGame(MainActivity activity ) {
        this.activity=activity;
        toMiddleAnimation= AnimationUtils.loadAnimation(activity, R.anim.to_middle);
        fromMiddleAnimation= AnimationUtils.loadAnimation(activity, R.anim.from_middle);
    }
    /**
     * Sets up the next level. Calls must stay in order: setBoardImages writes into the tiles that
     * createGameBoard creates.
     */
    public void load(){
        correctGuess=0;
        memoryLevel++;
        activity.showLevelTitle();
        // Levels 1 to 8 switch to halfSizeOptions. From level 9 on, the grid uses quarterSizeOptions.
        options=activity.quarterSizeOptions;
        if(Globals.memoryLevel==1||Globals.memoryLevel==2||Globals.memoryLevel==3||Globals.memoryLevel==4){
            Globals.gridColumns=2;
            Globals.gridRows=2;
            options=activity.halfSizeOptions;
        }else
        if(Globals.memoryLevel==5||Globals.memoryLevel==6||Globals.memoryLevel==7||Globals.memoryLevel==8){
            Globals.gridColumns=2;
            Globals.gridRows=3;
            options=activity.halfSizeOptions;
        }else
        if(Globals.memoryLevel==9||Globals.memoryLevel==10||Globals.memoryLevel==11||Globals.memoryLevel==12){
            Globals.gridColumns=3;
            Globals.gridRows=4;
        }else
        if(Globals.memoryLevel==13||Globals.memoryLevel==14||Globals.memoryLevel==15||Globals.memoryLevel==16)
        {
            Globals.gridColumns=4;
            Globals.gridRows=4;
        }
        // For example, level 6 gives 2 x 3 = 6 tiles, so 3 pairs.
        tileCount=Globals.gridColumns*Globals.gridRows;
        memoryTiles= new MemoryTile[gridRows][gridColumns];
        // Cycles 0, 1, 2, 0, ... so successive levels rotate through food, animal and vehicle
        // items.
        initialSoundSet=(initialSoundSet+1)%3;
        if(initialSoundSet==0){
            Globals.currentItems=Globals.foodItems;
            Globals.memoryFrontImage=R.drawable.memory_food;
            memoryColor= R.color.red_;
        } else if(initialSoundSet==1){
            Globals.currentItems=Globals.animalItems;
            memoryFrontImage=R.drawable.memory_animal;
            memoryColor= R.color.yellow_;
        } else if(initialSoundSet==2){
            Globals.currentItems=Globals.vehicleItems;
            memoryFrontImage=R.drawable.memory_vehicle;
            memoryColor= R.color.blue_;
        }
        // Clearing first keeps the previous level's images out of the new pick.
        memoryItems.clear();
        int sourceNumber;
        // pick distinct images until there is one for every pair of tiles
        do {
            // currentItems must hold at least tileCount/2 distinct images, or this loop never ends.
            sourceNumber = random.nextInt(currentItems.size());

        }while (memoryItems.contains(currentItems.get(sourceNumber).imageRes)||memoryItems.add(currentItems.get(sourceNumber).imageRes)&&memoryItems.size()<tileCount/2);
        // Logs the chosen image resource ids.
        for(int a=0;a<memoryItems.size();a++){
            Log.i("id",""+memoryItems.get(a));
        }
        activity.resizeItemGrid();
        createGameBoard();
        setBoardImages();
    }
    /**
     * Rebuilds the grid views and wires each tile's touch handling to the guessing flow.
     */
    public void createGameBoard(){
        // A grid of 960 with 4 rows gives cellSize 240 and padding 5. That makes each tile 230 with 5
        // margins, and each image 225.
        int cellSize=gridSize/gridRows;
        int padding=cellSize/48;
        activity.itemGrid.removeAllViews();
        activity.itemGrid.setColumnCount(gridColumns);
        activity.itemGrid.setRowCount(gridRows);
        for (int a=0; a<gridRows;a++){
            for (int b=0; b<gridColumns;b++){
                // Final copies so the listener can find its own tile after the loop ends.
                final int row=a,col=b;
                memoryTiles[a][b]=new MemoryTile();
                memoryTiles[a][b].layout=new RelativeLayout(activity);
                memoryTiles[a][b].image=new ImageView(activity);
                activity.itemGrid.addView(memoryTiles[a][b].layout);
                memoryTiles[a][b].layout.addView( memoryTiles[a][b].image);
                // The cast works only because the layout was added to the GridLayout first, which
                // gives it GridLayout.LayoutParams.
                GridLayout.LayoutParams tileParams=(GridLayout.LayoutParams)memoryTiles[a][b].layout.getLayoutParams();
                tileParams.width=cellSize-padding*2;
                tileParams.height=cellSize-padding*2;
                tileParams.setMargins(padding,padding,padding,padding);
                memoryTiles[a][b].layout.setLayoutParams(tileParams);
                // Likewise the image already sits in the RelativeLayout, so its params are
                // RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams imageParams=(RelativeLayout.LayoutParams)memoryTiles[a][b].image.getLayoutParams();
                imageParams.width=(cellSize-(padding*3));
                imageParams.height=(cellSize-(padding*3));
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                memoryTiles[a][b].image.setLayoutParams(imageParams);
                // Every tile starts face down, showing the set's front image.
                Glide.with(activity)
                        .load(memoryFrontImage)
                        .into(memoryTiles[a][b].image);
                memoryTiles[a][b].image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the finger lift counts as a tap.
                        if(event.getAction()==MotionEvent.ACTION_UP)
                        {
                            activeTile=memoryTiles[row][col];
                            // Open tiles and a locked board refuse the tap. Matched tiles stay
                            // open, so they can never be picked again.
                            if(activeTile.isTileOpen||!clickable)return false;
                            clickable=false;
                            if(firstNumber==0)
                            {


                                effectSoundPool.play(memoryFlipSound, 1, 1, 0, 0, 1);
                                firstNumber=1;
                                firstTile=activeTile;
                                firstTile.startToMiddleAnimation();
                                // Unlocks only the wait for the second tap; no pair check happens
                                // yet.
                                handler.postDelayed(enableClickRunnable,clickDelay);

                            }else
                            {

                                effectSoundPool.play(memoryFlipSound, 1, 1, 0, 0, 1);
                                secondNumber=1;
                                secondTile=activeTile;
                                secondTile.startToMiddleAnimation();
                                // Tiles match when they hold the same image resource id, which
                                // setBoardImages gives to exactly two tiles.
                                if(firstTile.backImage==secondTile.backImage)
                                {
                                    // Sounds after two animDelay periods (500 ms), once the second
                                    // tile has swapped to its picture.
                                    handler.postDelayed(playCorrectRunnable,2*animDelay);

                                    Log.i("image found","image found");
                                    // After a match the board unlocks after clickDelay and the pair stays
                                    // face up.
                                    handler.postDelayed(enableClickRunnable,clickDelay);
                                    firstNumber=0;
                                    secondNumber=0;
                                    correctGuess++;
                                    // For example, a 3 x 4 board needs 6 matched pairs to finish.
                                    if(correctGuess>=tileCount/2)
                                    {
                                        Log.i("game finished","game finished");
                                        handler.postDelayed(showSuccessRunnable,clickDelay);
                                    }

                                }
                                else
                                {
                                    Log.i("wrong guess","wrong guess");
                                    // clickable stays false here; flipBackRunnable unlocks it
                                    // later.
                                    handler.postDelayed(flipBackRunnable,closeDelay);
                                }
                            }

                        }

                        // Returning true for every event makes the image receive the whole
                        // gesture, so ACTION_UP arrives.
                        return true;
                    }
                });
            }
        }
    }
    /**
     * Scatters the pairs at random. For each image it draws two free tile indices and gives both
     * tiles that image, so every tile gets exactly one image.
     */
    public void setBoardImages(){
        int pairCount=tileCount/2;
        // usedTiles marks taken tile indices (1 = used). Each pair claims two free slots.
        int[] usedTiles=new int[tileCount];
        for (int a=0; a<pairCount;a++){
            int tile1,tile2;
            do {
                // Draws until a free slot turns up. This always ends, since the pairs fill exactly
                // tileCount slots.
                tile1=random.nextInt(tileCount);
            } while (usedTiles[tile1]!=0);
            usedTiles[tile1]=1;
            do {
                tile2=random.nextInt(tileCount);
            } while (usedTiles[tile2]!=0);
            usedTiles[tile2]=1;
            // Indices run row by row. For example, index 5 with 2 columns is row 2, column 1.
            int row1=tile1/gridColumns;
            int col1=tile1%gridColumns;
            int row2=tile2/gridColumns;
            int col2=tile2%gridColumns;
            // memoryItems must hold pairCount entries, one per pair.
            memoryTiles[row1][col1].backImage=memoryItems.get(a);
            memoryTiles[row2][col2].backImage=memoryItems.get(a);

        }
    }
    /**
     * One grid cell: its layout, picture and open state. Each flip runs to_middle, swaps the
     * picture halfway, then runs from_middle.
     */
    public class MemoryTile{
        RelativeLayout layout;
        ImageView image;
        boolean isTileOpen=false;
        int backImage;
        /**
         * Toggles rather than sets, so each startToMiddleAnimation call reverses the tile's
         * current side.
         */
        final Runnable toggleRunnable = new Runnable() {
            @Override
            public void run() {
                isTileOpen=!isTileOpen;
                startFromMiddleAnimation();
            }
        };
        /**
         * The open state changes only animDelay later, inside toggleRunnable.
         */
        public void startToMiddleAnimation(){
            layout.clearAnimation();
            layout.setAnimation(toMiddleAnimation);
            layout.startAnimation(toMiddleAnimation);
            handler.postDelayed(toggleRunnable,animDelay);
        }
        /**
         * An open tile shows its back image on the set's color. A closed tile shows the front
         * image on a transparent background.
         */
        public void startFromMiddleAnimation(){
            if(isTileOpen){
                Glide.with(activity)
                        .load(backImage)
                        .into(image);
                layout.setBackgroundColor(activity.getResources().getColor(memoryColor));
            }
            else {
                Glide.with(activity)
                        .load(memoryFrontImage)
                        .into(image);
                layout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            }
            // Clearing first drops the finished to_middle animation, so from_middle starts fresh.
            layout.clearAnimation();
            layout.setAnimation(fromMiddleAnimation);
            layout.startAnimation(fromMiddleAnimation);
        }


    }
}

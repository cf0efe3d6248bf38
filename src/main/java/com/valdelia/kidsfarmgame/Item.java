package com.valdelia.kidsfarmgame;

import android.content.Context;

public class Item {
    public String name ;
    int imageSource ;
    int itemType ;
    int soundID ;

    /**
     * Loads the sound for a name into the pool chosen by itemType: 1 uses firstPool, 2 secondPool,
     * 3 thirdPool. Names are compared against string resources.
     */
    public Item(String name, int imageSource, int itemType, Context context) {
        this.name = name ;
        this.imageSource = imageSource ;
        this.itemType = itemType ;

        // If no branch matches, or itemType is not 1 to 3, soundID keeps its default of 0 and no
        // sound is loaded.
        if (itemType == 1) {

            if (name == context.getResources().getString(R.string.apple)) {
                // SoundPool.load returns an ID immediately but loads asynchronously, so playing
                // straight after construction may be silent. Priority 1 is passed for every item.
                soundID = Environment.firstPool.load(context, R.raw.apple, 1);
            } else if (name == context.getResources().getString(R.string.artichoke)) {
                soundID = Environment.firstPool.load(context, R.raw.artichoke, 1);
            } else if (name == context.getResources().getString(R.string.greenbean)) {
                soundID = Environment.firstPool.load(context, R.raw.green_beans, 1);
            } else if (name == context.getResources().getString(R.string.bellpepper)) {
                soundID = Environment.firstPool.load(context, R.raw.bell_pepper, 1);
            } else if (name == context.getResources().getString(R.string.carrot)) {
                soundID = Environment.firstPool.load(context, R.raw.carrot, 1);
            } else if (name == context.getResources().getString(R.string.cheese)) {
                soundID = Environment.firstPool.load(context, R.raw.cheese, 1);
            } else if (name == context.getResources().getString(R.string.cherry)) {
                soundID = Environment.firstPool.load(context, R.raw.cherry, 1);
            } else if (name == context.getResources().getString(R.string.corn)) {
                soundID = Environment.firstPool.load(context, R.raw.corn, 1);
            } else if (name == context.getResources().getString(R.string.egg)) {
                soundID = Environment.firstPool.load(context, R.raw.egg, 1);
            } else if (name == context.getResources().getString(R.string.eggplant)) {
                soundID = Environment.firstPool.load(context, R.raw.eggplant, 1);
            } else if (name == context.getResources().getString(R.string.grape)) {
                soundID = Environment.firstPool.load(context, R.raw.grape, 1);
            } else if (name == context.getResources().getString(R.string.haybale)) {
                soundID = Environment.firstPool.load(context, R.raw.hay_bale, 1);
            } else if (name == context.getResources().getString(R.string.milk)) {
                soundID = Environment.firstPool.load(context, R.raw.milk, 1);
            } else if (name == context.getResources().getString(R.string.orange)) {
                soundID = Environment.firstPool.load(context, R.raw.orange, 1);
            } else if (name == context.getResources().getString(R.string.peach)) {
                soundID = Environment.firstPool.load(context, R.raw.peach, 1);
            } else if (name == context.getResources().getString(R.string.plum)) {
                soundID = Environment.firstPool.load(context, R.raw.plum, 1);
            } else if (name == context.getResources().getString(R.string.potato)) {
                soundID = Environment.firstPool.load(context, R.raw.potato, 1);
            } else if (name == context.getResources().getString(R.string.radish)) {
                soundID = Environment.firstPool.load(context, R.raw.radish, 1);
            } else if (name == context.getResources().getString(R.string.seed)) {
                soundID = Environment.firstPool.load(context, R.raw.seed, 1);
            } else if (name == context.getResources().getString(R.string.strawberry)) {
                soundID = Environment.firstPool.load(context, R.raw.strawberry, 1);
            } else if (name == context.getResources().getString(R.string.sunflower)) {
                soundID = Environment.firstPool.load(context, R.raw.sunflower, 1);
            } else if (name == context.getResources().getString(R.string.tomato)) {
                soundID = Environment.firstPool.load(context, R.raw.tomato, 1);
            } else if (name == context.getResources().getString(R.string.wheat)) {
                soundID = Environment.firstPool.load(context, R.raw.wheat, 1);
            }


        } else if (itemType == 2) {
            // Type 2 uses secondPool. A calf or foal gets its own sound, separate from cow or
            // horse.
            if (name == context.getResources().getString(R.string.calf)) {
                soundID = Environment.secondPool.load(context, R.raw.calf, 1);
            } else if (name == context.getResources().getString(R.string.chick)) {
                soundID = Environment.secondPool.load(context, R.raw.chick, 1);
            } else if (name == context.getResources().getString(R.string.cow)) {
                soundID = Environment.secondPool.load(context, R.raw.cow, 1);
            } else if (name == context.getResources().getString(R.string.dog)) {
                soundID = Environment.secondPool.load(context, R.raw.dog, 1);
            } else if (name == context.getResources().getString(R.string.donkey)) {
                soundID = Environment.secondPool.load(context, R.raw.donkey, 1);
            } else if (name == context.getResources().getString(R.string.duck)) {
                soundID = Environment.secondPool.load(context, R.raw.duck, 1);
            } else if (name == context.getResources().getString(R.string.duckling)) {
                soundID = Environment.secondPool.load(context, R.raw.duckling, 1);
            } else if (name == context.getResources().getString(R.string.foal)) {
                soundID = Environment.secondPool.load(context, R.raw.foal, 1);
            } else if (name == context.getResources().getString(R.string.goat)) {
                soundID = Environment.secondPool.load(context, R.raw.goat, 1);
            } else if (name == context.getResources().getString(R.string.goose)) {
                soundID = Environment.secondPool.load(context, R.raw.goose, 1);
            } else if (name == context.getResources().getString(R.string.hen)) {
                soundID = Environment.secondPool.load(context, R.raw.hen, 1);
            } else if (name == context.getResources().getString(R.string.horse)) {
                soundID = Environment.secondPool.load(context, R.raw.horse, 1);
            } else if (name == context.getResources().getString(R.string.lamb)) {
                soundID = Environment.secondPool.load(context, R.raw.lamb, 1);
            } else if (name == context.getResources().getString(R.string.pig)) {
                soundID = Environment.secondPool.load(context, R.raw.pig, 1);
            } else if (name == context.getResources().getString(R.string.pony)) {
                soundID = Environment.secondPool.load(context, R.raw.pony, 1);
            } else if (name == context.getResources().getString(R.string.rooster)) {
                soundID = Environment.secondPool.load(context, R.raw.rooster, 1);
            } else if (name == context.getResources().getString(R.string.sheep)) {
                soundID = Environment.secondPool.load(context, R.raw.sheep, 1);
            } else if (name == context.getResources().getString(R.string.turkey)) {
                soundID = Environment.secondPool.load(context, R.raw.turkey, 1);
            }
        } else if (itemType == 3) {
            // Type 3 uses thirdPool. Some resources use underscored names, such as
            // sugar_cane_harvester, so keep each name-to-resource pair together when editing.
            if (name == context.getResources().getString(R.string.baler)) {
                soundID = Environment.thirdPool.load(context, R.raw.baler, 1);
            } else if (name == context.getResources().getString(R.string.combineharvester)) {
                soundID = Environment.thirdPool.load(context, R.raw.combine_harvester, 1);
            } else if (name == context.getResources().getString(R.string.cropduster)) {
                soundID = Environment.thirdPool.load(context, R.raw.crop_duster, 1);
            } else if (name == context.getResources().getString(R.string.forageharvester)) {
                soundID = Environment.thirdPool.load(context, R.raw.forage_harvester, 1);
            } else if (name == context.getResources().getString(R.string.planter)) {
                soundID = Environment.thirdPool.load(context, R.raw.planter, 1);
            } else if (name == context.getResources().getString(R.string.plow)) {
                soundID = Environment.thirdPool.load(context, R.raw.plow, 1);
            } else if (name == context.getResources().getString(R.string.sprayer)) {
                soundID = Environment.thirdPool.load(context, R.raw.sprayer, 1);
            } else if (name == context.getResources().getString(R.string.spreader)) {
                soundID = Environment.thirdPool.load(context, R.raw.spreader, 1);
            } else if (name == context.getResources().getString(R.string.sugarcaneharvester)) {
                soundID = Environment.thirdPool.load(context, R.raw.sugar_cane_harvester, 1);
            } else if (name == context.getResources().getString(R.string.tractor)) {
                soundID = Environment.thirdPool.load(context, R.raw.tractor, 1);
            } else if (name == context.getResources().getString(R.string.tractorloader)) {
                soundID = Environment.thirdPool.load(context, R.raw.tractor_with_loader, 1);
            } else if (name == context.getResources().getString(R.string.trailer)) {
                soundID = Environment.thirdPool.load(context, R.raw.trailer, 1);
            }
        }
    }

    /**
     * Builds an Item and adds it to the list matching its type. The target list must be non-null.
     */
    public static void CreateItem(String name, int imageSource, int itemType, Context context) {
        if (itemType == 1) {
            Environment.firstItems.add(new Item(name, imageSource, itemType, context));
        }
        else if (itemType == 2) {
            Environment.secondItems.add(new Item(name, imageSource, itemType, context));
        }
        else if (itemType == 3) {
            Environment.thirdItems.add(new Item(name, imageSource, itemType, context));
        }
    }

}

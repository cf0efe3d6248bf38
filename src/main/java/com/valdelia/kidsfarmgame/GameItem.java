/*
 * Builds the picture items of the game and files them by category. The static add creates a
 * GameItem and appends it to Globals.foodItems, animalItems or vehicleItems according to itemType.
 * As a side effect, the constructor starts loading that item's clip into the category's shared
 * SoundPool and keeps the returned ID. A sound is attached only when the name exactly equals one
 * of the listed string resources, so the text passed in must come from those same resources. The
 * Globals lists, and the pool for each type used, must exist before the first add.
 */
package com.valdelia.kidsfarmgame;

import android.content.Context;

/**
 * Fields other than name are package-private, so code in the same package reads imageRes, itemType
 * and soundId directly rather than through getters.
 */
public class GameItem {
    /**
     * Display text of the item and the key that selects its clip. It must be non-null, since the
     * constructor calls name.equals whenever itemType is 1, 2 or 3.
     */
    public String name ;
    /**
     * Drawable resource ID, stored as given; nothing here loads or checks it.
     */
    int imageRes ;
    /**
     * 1 is food, 2 animal, 3 vehicle, matching the pools chosen in the constructor and the lists
     * chosen in add.
     */
    int itemType ;
    /**
     * Sample ID returned by SoundPool.load. Each pool numbers its own samples, so the same number
     * can name different clips in different pools, and it must be played on the pool of this
     * item's type.
     */
    int soundId ;

    /**
     * Loads the sound for a name into the pool chosen by itemType: 1 uses foodSoundPool, 2 animalSoundPool,
     * 3 vehicleSoundPool. Names are compared against string resources.
     */
    public GameItem(String name, int imageRes, int itemType, Context context) {
        // The three fields are set before any sound lookup, so an item whose name matches nothing
        // still keeps its name, image and type.
        this.name = name ;
        this.imageRes = imageRes ;
        this.itemType = itemType ;

        // If no branch matches, or itemType is not 1 to 3, soundId keeps its default of 0 and no
        // sound is loaded.
        if (itemType == 1) {

            // Each test fetches the string from resources anew and compares it with String.equals,
            // which is exact and case-sensitive. The first equal branch wins and the rest are
            // skipped, so trailing spaces or different letter case leave soundId unset.
            if (name.equals(context.getResources().getString(R.string.apple))) {
                // SoundPool.load returns an ID immediately but loads asynchronously, so playing
                // straight after construction may be silent. Priority 1 is passed for every item.
                soundId = Globals.foodSoundPool.load(context, R.raw.apple, 1);
            } else if (name.equals(context.getResources().getString(R.string.artichoke))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.artichoke, 1);
            } else if (name.equals(context.getResources().getString(R.string.greenbean))) {
                // String keys and clip names do not always match: greenbean loads green_beans, so
                // check the raw name when adding a food.
                soundId = Globals.foodSoundPool.load(context, R.raw.green_beans, 1);
            } else if (name.equals(context.getResources().getString(R.string.bellpepper))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.bell_pepper, 1);
            } else if (name.equals(context.getResources().getString(R.string.carrot))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.carrot, 1);
            } else if (name.equals(context.getResources().getString(R.string.cheese))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.cheese, 1);
            } else if (name.equals(context.getResources().getString(R.string.cherry))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.cherry, 1);
            } else if (name.equals(context.getResources().getString(R.string.corn))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.corn, 1);
            } else if (name.equals(context.getResources().getString(R.string.egg))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.egg, 1);
            } else if (name.equals(context.getResources().getString(R.string.eggplant))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.eggplant, 1);
            } else if (name.equals(context.getResources().getString(R.string.grape))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.grape, 1);
            } else if (name.equals(context.getResources().getString(R.string.haybale))) {
                // haybale loads hay_bale; as with green_beans, the clip name carries an underscore
                // that the string key lacks.
                soundId = Globals.foodSoundPool.load(context, R.raw.hay_bale, 1);
            } else if (name.equals(context.getResources().getString(R.string.milk))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.milk, 1);
            } else if (name.equals(context.getResources().getString(R.string.orange))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.orange, 1);
            } else if (name.equals(context.getResources().getString(R.string.peach))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.peach, 1);
            } else if (name.equals(context.getResources().getString(R.string.plum))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.plum, 1);
            } else if (name.equals(context.getResources().getString(R.string.potato))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.potato, 1);
            } else if (name.equals(context.getResources().getString(R.string.radish))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.radish, 1);
            } else if (name.equals(context.getResources().getString(R.string.seed))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.seed, 1);
            } else if (name.equals(context.getResources().getString(R.string.strawberry))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.strawberry, 1);
            } else if (name.equals(context.getResources().getString(R.string.sunflower))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.sunflower, 1);
            } else if (name.equals(context.getResources().getString(R.string.tomato))) {
                soundId = Globals.foodSoundPool.load(context, R.raw.tomato, 1);
            } else if (name.equals(context.getResources().getString(R.string.wheat))) {
                // This is the last food branch. A food name that reaches past it loads nothing,
                // yet add still stores the item.
                soundId = Globals.foodSoundPool.load(context, R.raw.wheat, 1);
            }


        } else if (itemType == 2) {
            // Type 2 uses animalSoundPool. A calf or foal gets its own sound, separate from cow or
            // horse.
            if (name.equals(context.getResources().getString(R.string.calf))) {
                // Animal branches run in alphabetical order of their keys. Order changes the
                // result only if two of these string resources hold the same text, in which case
                // the earlier branch wins.
                soundId = Globals.animalSoundPool.load(context, R.raw.calf, 1);
            } else if (name.equals(context.getResources().getString(R.string.chick))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.chick, 1);
            } else if (name.equals(context.getResources().getString(R.string.cow))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.cow, 1);
            } else if (name.equals(context.getResources().getString(R.string.dog))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.dog, 1);
            } else if (name.equals(context.getResources().getString(R.string.donkey))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.donkey, 1);
            } else if (name.equals(context.getResources().getString(R.string.duck))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.duck, 1);
            } else if (name.equals(context.getResources().getString(R.string.duckling))) {
                // duck and duckling are separate keys; equals compares whole strings, so a
                // duckling never matches duck.
                soundId = Globals.animalSoundPool.load(context, R.raw.duckling, 1);
            } else if (name.equals(context.getResources().getString(R.string.foal))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.foal, 1);
            } else if (name.equals(context.getResources().getString(R.string.goat))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.goat, 1);
            } else if (name.equals(context.getResources().getString(R.string.goose))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.goose, 1);
            } else if (name.equals(context.getResources().getString(R.string.hen))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.hen, 1);
            } else if (name.equals(context.getResources().getString(R.string.horse))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.horse, 1);
            } else if (name.equals(context.getResources().getString(R.string.lamb))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.lamb, 1);
            } else if (name.equals(context.getResources().getString(R.string.pig))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.pig, 1);
            } else if (name.equals(context.getResources().getString(R.string.pony))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.pony, 1);
            } else if (name.equals(context.getResources().getString(R.string.rooster))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.rooster, 1);
            } else if (name.equals(context.getResources().getString(R.string.sheep))) {
                soundId = Globals.animalSoundPool.load(context, R.raw.sheep, 1);
            } else if (name.equals(context.getResources().getString(R.string.turkey))) {
                // Every animal key here loads a raw clip of the same name, unlike several food and
                // vehicle keys.
                soundId = Globals.animalSoundPool.load(context, R.raw.turkey, 1);
            }
        } else if (itemType == 3) {
            // Type 3 uses vehicleSoundPool. Some resources use underscored names, such as
            // sugar_cane_harvester, so keep each name-to-resource pair together when editing.
            if (name.equals(context.getResources().getString(R.string.baler))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.baler, 1);
            } else if (name.equals(context.getResources().getString(R.string.combineharvester))) {
                // combineharvester loads combine_harvester, and cropduster and forageharvester
                // follow the same pattern of splitting words with underscores.
                soundId = Globals.vehicleSoundPool.load(context, R.raw.combine_harvester, 1);
            } else if (name.equals(context.getResources().getString(R.string.cropduster))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.crop_duster, 1);
            } else if (name.equals(context.getResources().getString(R.string.forageharvester))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.forage_harvester, 1);
            } else if (name.equals(context.getResources().getString(R.string.planter))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.planter, 1);
            } else if (name.equals(context.getResources().getString(R.string.plow))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.plow, 1);
            } else if (name.equals(context.getResources().getString(R.string.sprayer))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.sprayer, 1);
            } else if (name.equals(context.getResources().getString(R.string.spreader))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.spreader, 1);
            } else if (name.equals(context.getResources().getString(R.string.sugarcaneharvester))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.sugar_cane_harvester, 1);
            } else if (name.equals(context.getResources().getString(R.string.tractor))) {
                soundId = Globals.vehicleSoundPool.load(context, R.raw.tractor, 1);
            } else if (name.equals(context.getResources().getString(R.string.tractorloader))) {
                // tractorloader loads tractor_with_loader, the one key here whose clip name adds a
                // word rather than only underscores.
                soundId = Globals.vehicleSoundPool.load(context, R.raw.tractor_with_loader, 1);
            } else if (name.equals(context.getResources().getString(R.string.trailer))) {
                // Adding a vehicle needs a string key, a raw clip and a branch here. Without the
                // branch, the item stays silent and no error is raised.
                soundId = Globals.vehicleSoundPool.load(context, R.raw.trailer, 1);
            }
        }
    }

    /**
     * Builds a GameItem and adds it to the list matching its type. The target list must be non-null.
     */
    public static void add(String name, int imageRes, int itemType, Context context) {
        // This dispatch mirrors the constructor's itemType values. Any other type creates nothing
        // and loads no sound, without error.
        if (itemType == 1) {
            // There is no duplicate check: adding the same name twice stores two items and loads
            // the clip twice into the pool.
            Globals.foodItems.add(new GameItem(name, imageRes, itemType, context));
        }
        else if (itemType == 2) {
            // Items land in each list in the order add is called, so callers set the list order by
            // their call order.
            Globals.animalItems.add(new GameItem(name, imageRes, itemType, context));
        }
        else if (itemType == 3) {
            // The same context goes to the constructor, which uses it for both the string lookups
            // and SoundPool.load.
            Globals.vehicleItems.add(new GameItem(name, imageRes, itemType, context));
        }
    }

}

/*
 * Reads an integer as a set of asset-type flags, one bit per AssetType bitIndex, and derives
 * display text and a map icon from it. hasAssetType is the one test the other methods use, and a
 * value of zero is read as a defibrillator alone. getIcon picks the icon of the last matching
 * type, or a multi-pack icon when more than one type matches. Each icon is decoded once into
 * static fields shared by all instances.
 */
package com.drarerel.responder.controller.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarerel.responder.R;

public class BitwiseAssetType {

    public final int bitwiseAssetType;

    public BitwiseAssetType(int bitwiseAssetType) {
        this.bitwiseAssetType = bitwiseAssetType;
    }

    public enum AssetType {
        /**
         * bitIndex is the bit position in the mask, so Defibrillator is 1, BleedKit 2,
         * WaterRescueEquipment 4 and FireEquipment 8; declaration order also sets the order of
         * names in getAssetTypeText.
         */
        Defibrillator(0, "Defibrillator"), BleedKit(1, "Bleed kit"), WaterRescueEquipment(2, "Water rescue equipment"), FireEquipment(3, "Outdoor fire equipment");

        public final int bitIndex;
        public final String humanReadableName;

        private AssetType(final int bitIndex, final String humanReadableName) {
            this.bitIndex = bitIndex;
            this.humanReadableName = humanReadableName;
        }
    }

    public boolean hasAssetType(AssetType assetType) {
        // Zero means no bits set and is reported as a defibrillator, so an entry with no flags
        // still has a type; every other type returns false for zero through the mask test below.
        if (bitwiseAssetType == 0) {
            if (assetType == AssetType.Defibrillator) {
                return true;
            }
        }

        return (bitwiseAssetType & (1 << assetType.bitIndex)) != 0;
    }

    /**
     * Joins the names of matching types with ", " in enum order: a value of 6 (bits 1 and 2) gives
     * "Bleed kit, Water rescue equipment", and a value with none of the four bits set, such as 16,
     * gives an empty string.
     */
    public String getAssetTypeText() {
        final StringBuilder toReturn = new StringBuilder();

        for (AssetType assetType: AssetType.values()) {
            if (hasAssetType(assetType)) {
                if (toReturn.length() > 0) {
                    toReturn.append(", ");
                }

                toReturn.append(assetType.humanReadableName);
            }
        }

        return toReturn.toString();
    }

    /**
     * Icons are decoded lazily from the resources of whichever context first needs them and are
     * then kept in these static fields.
     */
    private static Bitmap defib;
    private static Bitmap defiborange;
    private static Bitmap bleedKit;
    private static Bitmap waterRescue;
    private static Bitmap fireEquipment;
    private static Bitmap multiPack;

    public Bitmap getIcon(Context context, boolean isBlue) {
        Bitmap selected = null;
        int assetTypeCount = 0;

        if (hasAssetType(AssetType.Defibrillator)) {
            ++assetTypeCount;

            // isBlue only chooses between the two defibrillator icons; the other types have a
            // single icon each.
            if (isBlue) {
                if (defib == null) {
                    defib = BitmapFactory.decodeResource(context.getResources(), R.drawable.defib);
                }

                selected = defib;
            } else {
                if (defiborange == null) {
                    defiborange = BitmapFactory.decodeResource(context.getResources(), R.drawable.defiborange);
                }

                selected = defiborange;
            }
        }

        if (hasAssetType(AssetType.BleedKit)) {
            ++assetTypeCount;

            if (bleedKit == null) {
                bleedKit = BitmapFactory.decodeResource(context.getResources(), R.drawable.bleed_kit);
            }

            selected = bleedKit;
        }

        if (hasAssetType(AssetType.WaterRescueEquipment)) {
            ++assetTypeCount;

            if (waterRescue == null) {
                waterRescue = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_rescue_equipment);
            }

            selected = waterRescue;
        }

        if (hasAssetType(AssetType.FireEquipment)) {
            ++assetTypeCount;

            if (fireEquipment == null) {
                fireEquipment = BitmapFactory.decodeResource(context.getResources(), R.drawable.fire_equipment);
            }

            selected = fireEquipment;
        }

        // With two or more matches, the single-type choice made above is replaced; for 3
        // (defibrillator and bleed kit) the result is the multi-pack icon.
        if (assetTypeCount > 1) {
            if (multiPack == null) {
                multiPack = BitmapFactory.decodeResource(context.getResources(), R.drawable.multi_pack);
            }

            selected = multiPack;
        }

        // Null when the value is nonzero but none of the four known bits is set.
        return selected;
    }
}

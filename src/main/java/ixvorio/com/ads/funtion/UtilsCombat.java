/*
 * Adds an install check and a random index to Utils, whose helpers it inherits.
 */
package ixvorio.com.ads.funtion;

import android.content.pm.PackageManager;

import java.util.Random;

public class UtilsCombat extends Utils {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A random index from 0 to n - 1.
     */
    public static int getRandom(int n) {
        // n must be positive, since 0 makes nextInt throw IllegalArgumentException.
        return new Random().nextInt(n);
    }
}

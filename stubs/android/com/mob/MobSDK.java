// Stand-in for MobSDK (com.mob), the Mob platform SDK behind SMSSDK, which no registry here serves.
package com.mob;

/**
 * Records whether the user accepted the privacy policy.
 */
public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}

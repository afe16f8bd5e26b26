package com.lorrevan.sb158a30;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts PushService when the phone has booted. Reboot tells PushService that the start came
 * from a boot; it clears the flag once connected.
 */
public class BootReciver extends BroadcastReceiver {
    public static boolean Reboot = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Reboot = true;
            context.startService(new Intent(context, PushService.class));
        }
    }
}

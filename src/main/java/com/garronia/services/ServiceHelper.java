/*
 * Schedules and starts the app's background services through one shared instance. Most methods
 * send CustomService an intent whose action string names the job, while callVirtualClickService
 * starts VirtualClickService with no action. dailyCheckInReminder hands a repeating daily alarm to
 * AlarmManager, and the other methods start their service at once. Each method that takes a
 * context does nothing when that context is null.
 */
package com.garronia.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ServiceHelper
{
    private static ServiceHelper serviceHelper;

    private ServiceHelper()
    {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ServiceHelper getInstance()
    {
        if(serviceHelper == null)
        {
            serviceHelper = new ServiceHelper();
        }
        return serviceHelper;
    }

    public void dailyCheckInReminder(Context context)
    {
        if(context != null)
        {
            // 86,400,000 ms; it moves a past first alarm to tomorrow and is also the repeat
            // interval.
            long oneDay = 24*60*60*1000;

            Calendar todayDate = Calendar.getInstance();
            Calendar checkInAlarmSettingCal = Calendar.getInstance();
            checkInAlarmSettingCal.set(Calendar.HOUR_OF_DAY,9);
            checkInAlarmSettingCal.set(Calendar.MINUTE, 0);
            checkInAlarmSettingCal.set(Calendar.SECOND,0);

            long alarmLongTime;
            // If 09:00 today has already passed, the first alarm moves to just after 09:00
            // tomorrow. For example, a call at 10:30 fires next morning, while a call at 08:00
            // fires today at 09:00.
            if(checkInAlarmSettingCal.getTimeInMillis()<= todayDate.getTimeInMillis())
            {
                alarmLongTime = checkInAlarmSettingCal.getTimeInMillis()+oneDay+1;
            }
            else
            {
                alarmLongTime = checkInAlarmSettingCal.getTimeInMillis();
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, CustomService.class);
            i.setAction("DAILY_CHECKIN");
            // Request code 1 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on each call,
            // so AlarmManager replaces the earlier alarm rather than adding a second one. RTC does
            // not wake a sleeping device, so the alarm waits for the next wake-up.
            PendingIntent pi = PendingIntent.getService(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC, alarmLongTime,oneDay , pi);
        }
    }

    public void launchService(Context context,String action)
    {
        if(context != null)
        {
            final Intent msgIntent = new Intent(context, CustomService.class);
            msgIntent.setAction(action);
            context.startService(msgIntent);
        }
    }

    public void callAppInstalledAPI(Context context)
    {
        launchService(context,"APP_INSTALLED_API");
    }

    public void callAppUninstalledAPI(Context context)
    {
        launchService(context,"APP_UNINSTALLED_API");
    }

    public void initialTaskAndApis(Context context)
    {
        if(context != null)
        {
            Intent intent = new Intent(context, CustomService.class);
            intent.setAction("INITIAL_APIS");
            context.startService(intent);
        }
    }
    public void callAllPendingAPI(Context context)
    {
        launchService(context,"ALL_PENDING_API");
    }
    public void callVirtualClickService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, VirtualClickService.class);
            context.startService(intent);
        }
    }

}

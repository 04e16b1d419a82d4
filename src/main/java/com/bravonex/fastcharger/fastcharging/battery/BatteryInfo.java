package com.bravonex.fastcharger.fastcharging.battery;

import java.io.Serializable;

/**
 * One battery reading, rebroadcast in an Intent under battery_info_key. hourleft and minleft are
 * the time to full while charging, or the time left otherwise.
 */
public class BatteryInfo implements Serializable {
    public int level;
    public int scale;
    public int temperature;
    public int voltage;
    public int status;
    public int plugged;
    public int hourleft;
    public int minleft;
    public String technology;
}

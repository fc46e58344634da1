/*
 * Parses sensor readings from JSON objects into two holders, one for wired temperature sensors and
 * one for radio sensors. Both pick a display colour from one shared 16-entry palette. The colour
 * is either taken from index bits stored in a settings register or computed from the sensor serial
 * by StringHash.
 */
package com.tordavan.zont.notificationwidget;

import org.json.JSONObject;

public class Z3KState
{
    /**
     * Each row holds a hex colour and a display label; the 4-bit indexes and StringHash below
     * assume exactly 16 rows.
     */
    private static final String[][] colors = {
            {"#a05be5", "фиолетовый"},
            {"#e55bce", "розовый"},
            {"#e57272", "приглушённый розовый"},
            {"#e50000", "красный"},
            {"#16a0e5", "синий"},
            {"#9accdf", "приглушённый синий"},
            {"#00e5e5", "голубой"},
            {"#00d600", "ярко-зелёный"},
            {"#F6D03A", "жёлтый"},
            {"#bbe500", "салатовый"},
            {"#89a800", "зелёный"},
            {"#00a889", "цвет волны"},
            {"#e99455", "рыжий"},
            {"#99540f", "коричневый"},
            {"#6b6b6b", "серый"},
            {"#e5e5e5", "светло-серый"}
    };

    /**
     * Sums the character codes and reduces the sum modulo the palette size. For example, "AB"
     * gives 65+66=131, 131%16=3, which is "#e50000". An empty string gives 0.
     */
    static int StringHash(String s)
    {
        int result = 0;
        for (int i = 0; i < s.length(); ++i)
        {
            int c = s.charAt(i);
            result += c;
        }

        return result % colors.length;
    }

    static class WiredTemperatureSensorsState
    {
        private boolean sensor_ok;
        private double  curr_temp;
        private double  prev_temp;
        private int     flag;

        WiredTemperatureSensorsState(JSONObject in_json) {
            // Absent keys default to false, 0 or 0.0, so a sensor missing from the JSON reads as
            // not OK.
            sensor_ok = in_json.optBoolean("sensor_ok", false);
            curr_temp = in_json.optDouble("curr_temp", 0);
            prev_temp = in_json.optDouble("prev_temp", 0);
            flag      = in_json.optInt("flag", 0);
        }

        boolean isSensorOk() {return sensor_ok;}
        Double getCurrTemp() {return curr_temp;}
        double getPrevTemp() {return prev_temp;}
        int    getFlag() {return flag;}

        String getColor(JSONObject sensor_settings)
        {
            if (sensor_settings == null)
            {
                return colors[0][0];
            }

            // Маска назначения цвета цвета
            boolean set_auto_color = (sensor_settings.optInt("setting_register",0)&2) == 0;
            if (set_auto_color)
            {
                // Если бит не установлен, возвращается вычисляемый цвет
                return colors[Z3KState.StringHash(sensor_settings.optString("serial", ""))][0];
            }

            // Иначе из сохранённых данных берётся цвет
            int color_num = (sensor_settings.optInt("setting_register",0) >> 2)&0xF;
            return colors[color_num][0];
        }
    }

    static class RadioSensorState
    {
        private double temperature;
        private double humidity;
        private double battery;
        private double rssi;
        private int    state_time;
        private int    state_flags;
        private boolean sensor_ok;

        RadioSensorState(JSONObject in_json)
        {
            temperature = in_json.optDouble("temperature", 0);
            humidity    = in_json.optDouble("humidity", 0);
            battery     = in_json.optDouble("battery", 0);
            rssi        = in_json.optDouble("rssi", 0);
            state_time  = in_json.optInt("state_time", 0);
            state_flags = in_json.optInt("state_flags", 0);
            sensor_ok   = in_json.optBoolean("sensor_ok", false);
        }

        String getColor(JSONObject sensor_settings)
        {
            if (sensor_settings == null)
            {
                return colors[0][0];
            }

            // Маска назначения цвета цвета
            boolean set_auto_color = (sensor_settings.optInt("setting_register",0)&4) == 0;
            if (set_auto_color)
            {
                // Если бит не установлен, возвращается вычисляемый цвет
                return colors[Z3KState.StringHash(sensor_settings.optString("serial", ""))][0];
            }

            // Иначе из сохранённых данных берётся цвет
            int color_num = (sensor_settings.optInt("setting_register",0) >> 3)&0xF;
            return colors[color_num][0];
        }

        public Double getTemperature() { return temperature;}
        public Double getHumidity()    { return humidity;}
        public Double getBattery()     { return battery;}
        public Double getRSSI()        { return rssi;}
        public int    getStateTime()   { return state_time;}
        public int    getStateFlags()  { return state_flags;}
        public boolean isSensorOk()    { return sensor_ok;}
    }
}

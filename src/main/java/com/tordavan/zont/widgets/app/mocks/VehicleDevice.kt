package com.tordavan.zont.widgets.app.mocks

/**
 * Моковые данные автомобильного устройства для виджета.
 */
const val MOCK_VEHICLE_DEVICE: String = """
    {
            "id": 1209,
            "name": "Автосигнализация ZTC-7xx",
            "model": "ZTC-720",
            "online": true,
            "widget_type": "ztc",
            "device_info": {
                "id": "ZTC-720",
                "model": "ZTC-720",
                "version": {
                    "hardware": "112",
                    "software": "228:389"
                },
                "widget_type": "ztc"
            },
            "sensors": [
                {
                    "id": 0,
                    "name": "Напряжение питания",
                    "type": "voltage",
                    "status": "unknown",
                    "value": 14.3,
                    "unit": "В"
                }
            ],
            "guard_zones": [
                {
                    "id": 0,
                    "name": "Охрана",
                    "state": "enabled",
                    "alarm": false
                }
            ],
            "custom_controls": [],
            "car_state": {
                "engine_on": true,
                "autostart": {
                    "available": true,
                    "status": "disabled",
                    "until": null
                },
                "engine_block": true,
                "siren": false,
                "door_front_left": false,
                "door_front_right": false,
                "door_rear_left": false,
                "door_rear_right": false,
                "trunk": false,
                "hood": false,
                "power_source": "main",
                "car_view": {
                    "model": "porsche",
                    "mirrored": true,
                    "color": {
                        "glass": "#050101",
                        "body": "#088208",
                        "font": "#b3b3b3"
                    },
                    "hidden_thermometers": true
                },
                "position": {
                    "time": 1742900847,
                    "x": 43.4102,
                    "y": 56.23426666666667
                },
                "address": "Примерск, Образцовая, 1"
            }
        }
"""

package com.tordavan.zont.widgets.app.mocks

/**
 * Моковые данные устройства отопления для виджета.
 */
const val MOCK_HEATING_DEVICE: String = """
    {
            "id": 447269,
            "name": "ТВП Электр",
            "model": "H700_PRO",
            "online": false,
            "widget_type": "z3k",
            "device_info": {
                "id": "H700_PRO",
                "model": "H700 PRO",
                "version": {
                    "hardware": "712",
                    "software": "541"
                },
                "widget_type": "z3k"
            },
            "sim_info": {
                "tariff": "Супер Старт",
                "sim_paid_until": "Оплата просрочена"
            },
            "heating_circuits": [
                {
                    "id": 8201,
                    "name": "Теплый пол",
                    "status": "ok",
                    "active": true,
                    "actual_temp": 24.2,
                    "is_off": false,
                    "target_temp": 35.0,
                    "current_mode": 8313,
                    "target_min": 15.0,
                    "target_max": 45.0
                },
                {
                    "id": 8202,
                    "name": "Отопление",
                    "status": "ok",
                    "active": true,
                    "actual_temp": 24.0,
                    "is_off": false,
                    "target_temp": 25.0,
                    "current_mode": 8313,
                    "target_min": 5.0,
                    "target_max": 40.0
                },
                {
                    "id": 8203,
                    "name": "ГВС",
                    "status": "ok",
                    "active": true,
                    "actual_temp": 24.3,
                    "is_off": false,
                    "target_temp": 50.0,
                    "current_mode": 8313,
                    "target_min": 5.0,
                    "target_max": 75.0
                }
            ],
            "boiler_circuits": [],
            "heating_modes": [
                {
                    "id": 8313,
                    "name": "Комфорт",
                    "can_be_applied": true,
                    "color": "#862fde",
                    "applied": false,
                    "applied_in_heating_circuits": [
                        8201,
                        8202,
                        8203
                    ],
                    "can_be_applied_in_heating_circuits": [
                        8201,
                        8202,
                        8203,
                        8409
                    ]
                },
                {
                    "id": 8315,
                    "name": "Эконом",
                    "can_be_applied": true,
                    "color": "#de2fc1",
                    "applied": true,
                    "applied_in_heating_circuits": [],
                    "can_be_applied_in_heating_circuits": [
                        8201,
                        8202,
                        8203
                    ]
                },
                {
                    "id": 8317,
                    "name": "Выключен",
                    "can_be_applied": true,
                    "color": "#dd4747",
                    "applied": false,
                    "applied_in_heating_circuits": [],
                    "can_be_applied_in_heating_circuits": [
                        8201,
                        8202,
                        8203
                    ]
                },
                {
                    "id": 8529,
                    "name": "Расписание Рец.ГВС",
                    "can_be_applied": true,
                    "color": "#73b8d3",
                    "applied": false,
                    "applied_in_heating_circuits": [],
                    "can_be_applied_in_heating_circuits": [
                        8409
                    ]
                }
            ],
            "boiler_modes": [],
            "sensors": [
                {
                    "id": 0,
                    "name": "Напряжение питания",
                    "type": "voltage",
                    "status": "ok",
                    "value": 12.3,
                    "unit": "В"
                },
                {
                    "id": 8194,
                    "name": "Г/Стрелка",
                    "type": "temperature",
                    "status": "ok",
                    "value": 24.0,
                    "unit": "°"
                },
                {
                    "id": 8196,
                    "name": "Теплый пол",
                    "type": "temperature",
                    "status": "ok",
                    "value": 24.2,
                    "unit": "°"
                },
                {
                    "id": 8198,
                    "name": "ГВС",
                    "type": "temperature",
                    "status": "ok",
                    "value": 24.3,
                    "unit": "°"
                },
                {
                    "id": 8580,
                    "name": "Погода из интернета",
                    "type": "temperature",
                    "status": "ok",
                    "value": 7.7,
                    "unit": "°"
                },
                {
                    "id": 4104,
                    "name": "Датчик",
                    "type": "temperature",
                    "status": "ok",
                    "value": 24.3,
                    "unit": "°"
                },
                {
                    "id": 4110,
                    "name": "Радиодатчик",
                    "type": "temperature",
                    "status": "ok",
                    "value": 24.5,
                    "unit": "°",
                    "triggered": false,
                    "battery": 3.0,
                    "rssi": -28
                },
                {
                    "id": 4110,
                    "name": "Радиодатчик",
                    "type": "humidity",
                    "status": "ok",
                    "value": 29,
                    "unit": "%",
                    "triggered": false,
                    "battery": 3.0,
                    "rssi": -28
                }
            ],
            "guard_zones": [],
            "custom_controls": [
                {
                    "id": 8246,
                    "name": {
                        "name": "Циркуляция ГВС",
                        "when_active": "ВКЛЮЧЕНА",
                        "when_inactive": "ВЫКЛЮЧЕНА"
                    },
                    "status": false,
                    "button_name": "Циркуляция ГВС",
                    "type": "toggle_button",
                    "view": null
                },
                {
                    "id": 8444,
                    "name": {
                        "name": "Насос рециркуляции ГВС",
                        "when_active": "Рец ГВС вкл",
                        "when_inactive": "Рец ГВС откл"
                    },
                    "status": false,
                    "type": "status",
                    "view": null
                },
                {
                    "id": 9068,
                    "name": "Элемент управления",
                    "value": 0,
                    "type": "regulator",
                    "view": "ventilation"
                },
                {
                    "id": 9239,
                    "name": "РГВС ВКЛ",
                    "type": "button",
                    "view": null
                }
            ],
            "scenarios": [
                {
                    "id": 8338,
                    "name": "Рециркуляция ГВС"
                }
            ],
            "ot_sensors": []
        }
"""

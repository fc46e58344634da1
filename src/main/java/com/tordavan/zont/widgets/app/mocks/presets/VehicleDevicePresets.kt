/*
 * Holds JSON text for mock presets of vehicle devices, in the same two shapes as the controller
 * presets. One shade preset has "compact", "expanded" and "actions". Two screen presets each have
 * a flat "slots" list and a colour "theme". Most slots here use a "source" of "type" "command"
 * that names a command string, rather than an entity kind with a numeric id.
 */
package com.tordavan.zont.widgets.app.mocks.presets

/**
 * The compact slots are the commands start, guard, siren and webasto, while the expanded slots are
 * sensor entities 10 and 11, so one preset mixes both source types. Two compact entries share id
 * "2". "actions" is an empty list written inline. The preset shares deviceId 1209 with
 * SCREEN_VEHICLE_DEVICE_PRESET.
 */
val SHADE_VEHICLE_DEVICE_PRESET = """
        {
          "id": 4,
          "deviceId": 1209,
          "name": "ztc",
          "type": "vehicle",
          "slots": {
            "compact": [
             {
                "id": "0",
                "source": {
                    "type": "command",
                    "command": "start"
                },
             },
             {
                "id": "1",
                "source": {
                    "type": "command",
                    "command": "guard"
                },
             },
             {
                "id": "2",
                "source": {
                    "type": "command",
                    "command": "siren"
                },
             },
             {
                "id": "2",
                "source": {
                    "type": "command",
                    "command": "webasto"
                },
             }
            ],
            "expanded": [
                {
                    "id": "0",
                    "source": {
                        "type": "entity",
                        "entity": "sensor",
                        "id": 10
                    },
                },
                {
                    "id": "1",
                    "source": {
                        "type": "entity",
                        "entity": "sensor",
                        "id": 11
                    }
                }
            ]
          },
          "actions": []
        }
    """.trimIndent()

/**
 * Its theme keys use snake_case (background_color, foreground_color), while the controller screens
 * use camelCase "showSettings". The background is written with eight hex digits and the foreground
 * with three. The slots hold the four commands from the shade preset plus "engine" and
 * "engine_block", giving six entries, with ids "12" used twice.
 */
val SCREEN_VEHICLE_DEVICE_PRESET = """
        {
          "id": 0,
          "deviceId": 1209,
          "type": "vehicle",
          "name": "ztc 700",
          "theme": {
            "background_color": "#9d82ff80",
            "foreground_color": "#fff"
          },
          "slots": [
            {
                "id": "0",
                "source": {
                    "type": "command",
                    "command": "start"
                },
             },
             {
                "id": "1",
                "source": {
                    "type": "command",
                    "command": "guard"
                }
             },
             {
                "id": "12",
                "source": {
                    "type": "command",
                    "command": "siren"
                }
             },
             {
                "id": "12",
                "source": {
                    "type": "command",
                    "command": "webasto"
                }
             },
             {
                "id": "1231",
                "source": {
                    "type": "command",
                    "command": "engine"
                }
             },
             {
                "id": "1231245",
                "source": {
                    "type": "command",
                    "command": "engine_block"
                }
             }
          ]
        }
    """.trimIndent()

/**
 * A second vehicle screen for another device, 514430, with the same theme colours as the first. It
 * has only the start and guard commands, which gives a shorter two-slot list.
 */
val SCREEN_VEHICLE_DEVICE_PRESET2 = """
        {
          "id": 0,
          "deviceId": 514430,
          "type": "vehicle",
          "name": "Демо-авто",
          "theme": {
            "background_color": "#9d82ff80",
            "foreground_color": "#fff"
          },
          "slots": [
            {
                "id": "0",
                "source": {
                    "type": "command",
                    "command": "start"
                },
             },
             {
                "id": "1",
                "source": {
                    "type": "command",
                    "command": "guard"
                }
             },
          ]
        }
    """.trimIndent()

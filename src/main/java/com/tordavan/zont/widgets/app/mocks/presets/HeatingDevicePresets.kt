/*
 * Holds JSON text for mock widget presets of controller devices, kept as Kotlin string constants
 * for code elsewhere to parse. The text comes in two shapes. The SHADE_ constants give "slots" as
 * an object with "compact" and "expanded" lists, plus an "actions" list. The SCREEN_ constants
 * give "slots" as one flat list and may add a top-level "theme". Every slot names its data through
 * a "source" whose "type" is "entity", paired with an entity kind and a numeric id. A shade preset
 * and a screen preset that share a "deviceId" describe the same controller.
 */
package com.tordavan.zont.widgets.app.mocks.presets

/**
 * The literal opens as """{ with the brace on the first line, so that line has no indent.
 * trimIndent therefore finds a common indent of zero and removes nothing; the leading spaces stay
 * but do not change the JSON. Compact slots each carry a "theme" with view, position and size,
 * while expanded slots carry none. Slot ids repeat: three of the four compact entries use "2", so
 * within this text the id alone does not single out a slot. The three "actions" point at "mode"
 * entities 8313, 8315 and 8317.
 */
val SHADE_HEATING_DEVICE_PRESETS = """{
          "id": 1,
          "deviceId": 447269,
          "name": "700-ка",
          "type": "controller",
          "slots":{
            "compact": [
             {
                "id": "1",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 4104
                },
                "theme": {
                    "view": "full",
                    "position": 0,
                    "size": 1
                }
             },
             {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8194
                },
                "theme": {
                    "view": "full",
                    "position": 0,
                    "size": 1
                }
             },
             {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8196
                },
                "theme": {
                    "view": "full",
                    "position": 0,
                    "size": 1
                }
             },
             {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8198
                },
                "theme": {
                    "view": "full",
                    "position": 0,
                    "size": 1
                }
             }
            ],
            "expanded": [
             {
                "id": "15",
                "source": {
                    "type": "entity",
                    "entity": "status",
                    "id": 8444
                },
             },
             {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8194
                },
             },
             {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8196
                },
             },
             {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8198
                }
             }
            ]
          },
          "actions": [
            {
                "id": "1",
                "source": {
                    "type": "entity",
                    "entity": "mode",
                    "id": 8313
                }
            },
            {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "mode",
                    "id": 8315
                }
            },
            {
                "id": "4",
                "source": {
                    "type": "entity",
                    "entity": "mode",
                    "id": 8317
                }
            }
          ]
        }""".trimIndent()

/**
 * Flat screen layout for deviceId 447269, the same device as SHADE_HEATING_DEVICE_PRESETS. This
 * literal starts with a newline, so trimIndent drops the blank first line and the blank last line
 * holding the closing quotes, then strips the indent shared by all remaining lines. The slots mix
 * the entity kinds button, toggle_button, mode, circuit and status. Mode 8313, mode 8315 and
 * status 8444 also appear in the shade preset, so both views point at the same entities. Unlike
 * SCREEN_H2000 and SCREEN_CLIMATIC, this one has no "theme" key.
 */
val SCREEN_700 = """
        {
          "id": 0,
          "deviceId": 447269,
          "type": "controller",
          "name": "700-ка",
          "slots": [
            {
                "id": "5",
                "source": {
                    "type": "entity",
                    "entity": "button",
                    "id": 9239
                },
            },
            
            {
                "id": "6",
                "source": {
                    "type": "entity",
                    "entity": "toggle_button",
                    "id": 9501
                }
            },
            {
                "id": "1",
                "source": {
                    "type": "entity",
                    "entity": "mode",
                    "id": 8313
                },
            },
            {
                "id": "3",
                "source": {
                    "type": "entity",
                    "entity": "mode",
                    "id": 8315
                },
            },
            {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "circuit",
                    "id": 8201
                },
            },
            {
                "id": "4",
                "source": {
                    "type": "entity",
                    "entity": "status",
                    "id": 8444
                },
            }
            
          ]
        }
    """.trimIndent()

/**
 * Shade preset for deviceId 202305, the device also used by SCREEN_C2000. "actions" is present but
 * empty, which keeps the same shape as the other shade presets with nothing in the list. The
 * expanded list holds a "guard_zone" entity, 8289, next to a sensor, so expanded slots are not
 * limited to sensors. None of these slots carries a per-slot "theme".
 */
val SHADE_C2000 = """{
          "id": 2,
          "deviceId": 202305,
          "name": "c2000+",
          "type": "controller",
          "slots":{
            "compact": [
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 4136
                }
            },
            {
                "id": "2222",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8310
                }
            }
            ],
            "expanded": [
            {
                "id": "1",
                "source": {
                    "type": "entity",
                    "entity": "guard_zone",
                    "id": 8289
                }
            },
            {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 4097
                }
            }
            ]
          },
          "actions": [
            
          ]
        }""".trimIndent()

/**
 * Shade preset for deviceId 464628. The compact list repeats exactly the first four expanded
 * entries: sensors 8194, 8198, 8386 and 8317, in the same order. The expanded list then adds
 * sensor 8294 and status 8874, so here the expanded view is a strict superset of the compact one.
 * Id "22" appears twice in each list. The top-level id is 0, matching the screen presets rather
 * than the other shade presets, which use 1 and 2.
 */
val SHADE_H2000 = """
        {
          "id": 0,
          "deviceId": 464628,
          "type": "controller",
          "name": "Тормоз",
          "slots":{
            "compact": [
            {
                "id": "3",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8194
                },
            },
            {
                "id": "43",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8198
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8386
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8317
                }
            }
            ],
            "expanded": [
            {
                "id": "3",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8194
                },
            },
            {
                "id": "43",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8198
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8386
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8317
                }
            },
            {
                "id": "21232",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8294
                }
            },
            {
                "id": "12312",
                "source": {
                    "type": "entity",
                    "entity": "status",
                    "id": 8874
                }
            }
            ]
          },
          "actions": [
            
            ]
        }
    """.trimIndent()

/**
 * Screen layout for the same device as SHADE_H2000. Its slots are that preset's expanded list
 * without sensor 8294, kept in the same order, with the same ids including the repeated "22". The
 * top-level "theme" holds only "showSettings" set to true. SCREEN_CLIMATIC sets the same key to
 * false, so the screen presets cover both values.
 */
val SCREEN_H2000 = """
        {
          "id": 0,
          "deviceId": 464628,
          "type": "controller",
          "name": "Тормоз",
          "slots": [
          {
                "id": "3",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8194
                },
            },
            {
                "id": "43",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8198
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8386
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8317
                }
            },
            {
                "id": "12312",
                "source": {
                    "type": "entity",
                    "entity": "status",
                    "id": 8874
                }
            }
          ],
          "theme": {
            "showSettings": true
          }
        }
    """.trimIndent()

/**
 * Screen layout for deviceId 202305. It uses guard_zone 8290, a different entity from the 8289 in
 * SHADE_C2000. Slot id "6" is shared by sensor 8265 and button 8239, so entries differ only by
 * their source. Like SCREEN_700, it has no "theme" key.
 */
val SCREEN_C2000 = """
        {
          "id": 0,
          "deviceId": 202305,
          "type": "controller",
          "name": "c2000+",
          "slots": [
            {
                "id": "5",
                "source": {
                    "type": "entity",
                    "entity": "guard_zone",
                    "id": 8290
                }
            },
            {
                "id": "6",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 8265
                }
            },
            {
                "id": "6",
                "source": {
                    "type": "entity",
                    "entity": "button",
                    "id": 8239
                }
            }
          ]
        }
    """.trimIndent()

/**
 * Screen layout for deviceId 562314; no shade preset in this file uses that device. Its seven
 * slots mix two circuits (20494 and 20496), a mode (20503) and four sensors whose ids run from
 * 4098 up to 65685. Id "22" again appears on two entries. "showSettings" is false here, the
 * opposite of SCREEN_H2000.
 */
val SCREEN_CLIMATIC = """
        {
          "id": 0,
          "deviceId": 562314,
          "type": "controller",
          "name": "Climatic",
          "slots": [
            {
                "id": "5",
                "source": {
                    "type": "entity",
                    "entity": "circuit",
                    "id": 20494
                },
            },
            {
                "id": "2",
                "source": {
                    "type": "entity",
                    "entity": "circuit",
                    "id": 20496
                },
            },
            {
                "id": "3",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 4098
                },
            },
            {
                "id": "123912",
                "source": {
                    "type": "entity",
                    "entity": "mode",
                    "id": 20503
                },
            },
            {
                "id": "43",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 20522
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 65685
                }
            },
            {
                "id": "22",
                "source": {
                    "type": "entity",
                    "entity": "sensor",
                    "id": 4108
                }
            }
          ],
          "theme": {
            "showSettings": false
          }
        }
    """.trimIndent()

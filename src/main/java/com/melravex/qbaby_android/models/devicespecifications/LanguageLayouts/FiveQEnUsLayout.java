/*
 * Builds the full key map for one keyboard layout in a single constructor, creating one Zone per
 * physical key or lit area and handing the finished list to the inherited setZones. Each Zone
 * pairs a ZoneCode with a list of integer indices and a KeyCoord of four floats. Some zones also
 * carry one or two display strings, a longer form followed by a shorter one. Zones are mostly
 * written row by row: along a row the first KeyCoord float grows while the second stays the same,
 * and the first index of each row is 24 above that of the row before. No integer index appears in
 * more than one zone.
 */
package com.melravex.qbaby_android.models.devicespecifications.LanguageLayouts;

import com.melravex.qbaby_android.models.devicespecifications.KeyCoord;
import com.melravex.qbaby_android.models.devicespecifications.Zone;
import com.melravex.qbaby_android.models.devicespecifications.ZoneCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declares no fields or methods of its own; its only state is the zone list passed up through
 * setZones, and each construction builds a new ArrayList of new Zone objects.
 */
public class FiveQEnUsLayout extends LanguageLayout {

    /**
     * Takes no arguments and does its work in one pass, appending zones in a fixed order and
     * calling setZones once at the end, so the layout is only complete after the constructor
     * returns.
     */
    public FiveQEnUsLayout() {
        // An ArrayList keeps insertion order, so the order in which zones are added below is the
        // order setZones receives.
        List<Zone> zones = new ArrayList<>();
        // Uses the Zone form with six arguments: code, indices, coordinates, then a longer string
        // and a shorter one. Each index list is wrapped in a new ArrayList because Arrays.asList
        // alone returns a fixed-size view that rejects add and remove; the explicit Integer type
        // argument here and the diamond used elsewhere produce the same type.
        zones.add(new Zone(
                ZoneCode.KEY_ESCAPE,
                new ArrayList<Integer>(Arrays.asList(25)),
                new KeyCoord(39f, 40f, 55f, 52f),
                "escape", "ESC"));

        // Uses the Zone form with three arguments and no display strings. F1 to F4 share third and
        // fourth floats of 46 and 56, and their first float steps by about 50: 143, 193, 242, 293.
        zones.add(new Zone(
                ZoneCode.KEY_F1,
                new ArrayList<>(Arrays.asList(27)),
                new KeyCoord(143f, 40f, 46f, 56f)));

        zones.add(new Zone(
                ZoneCode.KEY_F2,
                new ArrayList<>(Arrays.asList(28)),
                new KeyCoord(193f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F3,
                new ArrayList<>(Arrays.asList(29)),
                new KeyCoord(242f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F4,
                new ArrayList<>(Arrays.asList(30)),
                new KeyCoord(293f, 40f, 46f, 56f)));
        // Between F4 and F5 the index moves from 30 to 32, and the first float moves from 293 to
        // 366, a step of 73 instead of about 50, which sets F5 to F8 apart as a group of four.
        zones.add(new Zone(
                ZoneCode.KEY_F5,
                new ArrayList<>(Arrays.asList(32)),
                new KeyCoord(366f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F6,
                new ArrayList<>(Arrays.asList(33)),
                new KeyCoord(418f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F7,
                new ArrayList<>(Arrays.asList(34)),
                new KeyCoord(468f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F8,
                new ArrayList<>(Arrays.asList(35)),
                new KeyCoord(518f, 40f, 46f, 56f)));
        // F9's index follows F8's directly, 35 to 36, but its first float moves from 518 to 591,
        // again a step of 73, which opens the third group of four.
        zones.add(new Zone(
                ZoneCode.KEY_F9,
                new ArrayList<>(Arrays.asList(36)),
                new KeyCoord(591f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F10,
                new ArrayList<>(Arrays.asList(37)),
                new KeyCoord(643f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F11,
                new ArrayList<>(Arrays.asList(38)),
                new KeyCoord(693f, 40f, 46f, 56f)));
        zones.add(new Zone(
                ZoneCode.KEY_F12,
                new ArrayList<>(Arrays.asList(39)),
                new KeyCoord(743f, 40f, 46f, 56f)));
        // Print Screen, Scroll Lock and Pause Break share the F-key row's second float of 40 and
        // its 46 by 56 size, and each passes both a longer and a shorter string.
        zones.add(new Zone(
                ZoneCode.KEY_PRINT_SCREEN,
                new ArrayList<>(Arrays.asList(40)),
                new KeyCoord(805f, 40f, 46f, 56f),
                "Print Screen", "Prt Sc"));
        zones.add(new Zone(
                ZoneCode.KEY_SCROLL_LOCK,
                new ArrayList<>(Arrays.asList(41)),
                new KeyCoord(856f, 40f, 46f, 56f),
                "Scroll Lock", "Scr Lk"));
        zones.add(new Zone(
                ZoneCode.KEY_PAUSE_BREAK,
                new ArrayList<>(Arrays.asList(42)),
                new KeyCoord(906f, 40f, 46f, 56f),
                "Pause Break", "Pause"));
        // Each macro zone holds two indices, here 43 and 18, so one ZoneCode maps to several
        // indices, and code that walks these lists must handle more than one entry. The macro
        // zones sit at a second float of 47, not the row's 40, and use a smaller 41 by 40.
        zones.add(new Zone(
                ZoneCode.KEY_MACRO_1,
                new ArrayList<>(Arrays.asList(43, 18)),
                new KeyCoord(982f, 47f, 41f, 40f),
                "Macro 1", "M1"));
        zones.add(new Zone(
                ZoneCode.KEY_MACRO_2,
                new ArrayList<>(Arrays.asList(44, 19)),
                new KeyCoord(1017f, 47f, 41f, 40f),
                "Macro 2", "M2"));
        zones.add(new Zone(
                ZoneCode.KEY_MACRO_3,
                new ArrayList<>(Arrays.asList(45, 20)),
                new KeyCoord(1051f, 47f, 41f, 40f),
                "Macro 3", "M3"));

        // Starts the second row, whose shared second float is 119. Its first index, 49, is 24
        // above Escape's 25, and the same step of 24 between first indices repeats on every later
        // row: 73, 97, 121, 145.
        zones.add(new Zone(
                ZoneCode.KEY_BACKTICK,
                new ArrayList<>(Arrays.asList(49)),
                new KeyCoord(45f, 119f, 41f, 43f)));

        zones.add(new Zone(
                ZoneCode.KEY_1,
                new ArrayList<>(Arrays.asList(50)),
                new KeyCoord(94f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_2,
                new ArrayList<>(Arrays.asList(51)),
                new KeyCoord(144f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_3,
                new ArrayList<>(Arrays.asList(52)),
                new KeyCoord(194f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_4,
                new ArrayList<>(Arrays.asList(53)),
                new KeyCoord(244f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_5,
                new ArrayList<>(Arrays.asList(54)),
                new KeyCoord(294f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_6,
                new ArrayList<>(Arrays.asList(55)),
                new KeyCoord(344f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_7,
                new ArrayList<>(Arrays.asList(56)),
                new KeyCoord(394f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_8,
                new ArrayList<>(Arrays.asList(57)),
                new KeyCoord(444f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_9,
                new ArrayList<>(Arrays.asList(58)),
                new KeyCoord(494f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_0,
                new ArrayList<>(Arrays.asList(59)),
                new KeyCoord(544f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_SUBTRACT,
                new ArrayList<>(Arrays.asList(60)),
                new KeyCoord(594f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_EQUAL,
                new ArrayList<>(Arrays.asList(61)),
                new KeyCoord(644f, 119f, 41f, 43f)));
        // Backspace takes index 63 after Equal's 61, and its third float is 95 rather than 41, so
        // 694 plus 95 ends at 789.
        zones.add(new Zone(
                ZoneCode.KEY_BACKSPACE,
                new ArrayList<>(Arrays.asList(63)),
                new KeyCoord(694f, 119f, 95f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_INSERT,
                new ArrayList<>(Arrays.asList(64)),
                new KeyCoord(807f, 119f, 41f, 43f),
                "Insert", "Ins"));
        zones.add(new Zone(
                ZoneCode.KEY_HOME,
                new ArrayList<>(Arrays.asList(65)),
                new KeyCoord(857f, 119f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_PAGE_UP,
                new ArrayList<>(Arrays.asList(66)),
                new KeyCoord(907f, 119f, 41f, 43f)));

        // The numpad column begins at a first float of 967, after Page Up ends at 907 plus 41, or
        // 948.
        zones.add(new Zone(
                ZoneCode.KEY_NUMLOCK,
                new ArrayList<>(Arrays.asList(67)),
                new KeyCoord(967f, 119f, 41f, 43f),
                "Numlock", "Num Lk"));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_DIVIDE,
                new ArrayList<>(Arrays.asList(68)),
                new KeyCoord(1019f, 119f, 41f, 43f),
                "Numpad Divide", "/"));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_MULTIPLY,
                new ArrayList<>(Arrays.asList(69)),
                new KeyCoord(1070f, 119f, 41f, 43f),
                "Numpad Multiply", "*"));
        // Numpad Subtract closes this row at index 70, and its first float of 1119 plus 41 reaches
        // 1160.
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_SUBTRACT,
                new ArrayList<>(Arrays.asList(70)),
                new KeyCoord(1119f, 119f, 41f, 43f),
                "Numpad Substract", "Num -"));
        // Tab opens the third row at a second float of 168 and is wider than a letter key, 65
        // against 41, which pushes Q out to 121.
        zones.add(new Zone(
                ZoneCode.KEY_TAB,
                new ArrayList<>(Arrays.asList(73)),
                new KeyCoord(44f, 168f, 65f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_Q,
                new ArrayList<>(Arrays.asList(74)),
                new KeyCoord(121f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_W,
                new ArrayList<>(Arrays.asList(75)),
                new KeyCoord(171f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_E,
                new ArrayList<>(Arrays.asList(76)),
                new KeyCoord(221f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_R,
                new ArrayList<>(Arrays.asList(77)),
                new KeyCoord(271f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_T,
                new ArrayList<>(Arrays.asList(78)),
                new KeyCoord(321f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_Y,
                new ArrayList<>(Arrays.asList(79)),
                new KeyCoord(371f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_U,
                new ArrayList<>(Arrays.asList(80)),
                new KeyCoord(421f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_I,
                new ArrayList<>(Arrays.asList(81)),
                new KeyCoord(471f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_O,
                new ArrayList<>(Arrays.asList(82)),
                new KeyCoord(521f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_P,
                new ArrayList<>(Arrays.asList(83)),
                new KeyCoord(571f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_OPEN_SQUARE_BRACKET,
                new ArrayList<>(Arrays.asList(84)),
                new KeyCoord(621f, 168f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_CLOSE_SQUARE_BRACKET,
                new ArrayList<>(Arrays.asList(85)),
                new KeyCoord(671f, 168f, 41f, 43f)));
        // Backslash ends the letter block with a third float of 68, so 721 plus 68 reaches 789,
        // the same right edge as Backspace above it.
        zones.add(new Zone(
                ZoneCode.KEY_BACKSLASH,
                new ArrayList<>(Arrays.asList(87)),
                new KeyCoord(721f, 168f, 68f, 43f)));
        // Delete, End and Page Down use a third float of 45, slightly more than the 41 used by
        // Insert, Home and Page Up on the row above.
        zones.add(new Zone(
                ZoneCode.KEY_DELETE,
                new ArrayList<>(Arrays.asList(88)),
                new KeyCoord(806f, 168f, 45f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_END,
                new ArrayList<>(Arrays.asList(89)),
                new KeyCoord(856f, 168f, 45f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_PAGE_DOWN,
                new ArrayList<>(Arrays.asList(90)),
                new KeyCoord(906f, 168f, 45f, 43f)));
        // Numpad 7 to 9 use a third float of 44 and pass two strings, while Numpad 4 to 6 on the
        // next row use 41 and pass none.
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_7,
                new ArrayList<>(Arrays.asList(91)),
                new KeyCoord(970f, 168f, 44f, 43f),
                "Numpad 7", "Num 7"));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_8,
                new ArrayList<>(Arrays.asList(92)),
                new KeyCoord(1020f, 168f, 44f, 43f),
                "Numpad 8", "Num 8"));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_9,
                new ArrayList<>(Arrays.asList(93)),
                new KeyCoord(1070f, 168f, 44f, 43f),
                "Numpad 9", "Num 9"));
        // Numpad Add has a fourth float of 97 against the usual 43: starting at 168 it ends at
        // 265, past the 217 row's end at 260 and before the 268 row. No other zone on the 217 row
        // starts at 1120.
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_ADD,
                new ArrayList<>(Arrays.asList(94)),
                new KeyCoord(1120f, 168f, 44f, 97f),
                "Numpad Add", "Num +"));
        // Caps Lock uses the Zone form with five arguments and a single string. Its third float of
        // 80 pushes A out to 134, further than Tab's 65 pushed Q on the row above.
        zones.add(new Zone(
                ZoneCode.KEY_CAPS_LOCK,
                new ArrayList<>(Arrays.asList(97)),
                new KeyCoord(44f, 217f, 80f, 43f),
                "Caps Lock"));
        zones.add(new Zone(
                ZoneCode.KEY_A,
                new ArrayList<>(Arrays.asList(99)),
                new KeyCoord(134f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_S,
                new ArrayList<>(Arrays.asList(100)),
                new KeyCoord(184f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_D,
                new ArrayList<>(Arrays.asList(101)),
                new KeyCoord(234f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_F,
                new ArrayList<>(Arrays.asList(102)),
                new KeyCoord(284f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_G,
                new ArrayList<>(Arrays.asList(103)),
                new KeyCoord(334f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_H,
                new ArrayList<>(Arrays.asList(104)),
                new KeyCoord(384f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_J,
                new ArrayList<>(Arrays.asList(105)),
                new KeyCoord(434f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_K,
                new ArrayList<>(Arrays.asList(106)),
                new KeyCoord(484f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_L,
                new ArrayList<>(Arrays.asList(107)),
                new KeyCoord(534f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_SEMICOLON,
                new ArrayList<>(Arrays.asList(108)),
                new KeyCoord(584f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_QUOTE,
                new ArrayList<>(Arrays.asList(109)),
                new KeyCoord(634f, 217f, 41f, 43f)));
        // Enter is 104 wide, so 684 plus 104 ends at 788, within one unit of the 789 edge of
        // Backspace and Backslash.
        zones.add(new Zone(
                ZoneCode.KEY_ENTER,
                new ArrayList<>(Arrays.asList(111)),
                new KeyCoord(684f, 217f, 104f, 43f)));
        // Numpad 4 to 6 use the three-argument Zone form with no strings, unlike the numpad keys
        // on the rows above and below.
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_4,
                new ArrayList<>(Arrays.asList(115)),
                new KeyCoord(970f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_5,
                new ArrayList<>(Arrays.asList(116)),
                new KeyCoord(1020f, 217f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_6,
                new ArrayList<>(Arrays.asList(117)),
                new KeyCoord(1070f, 217f, 41f, 43f)));
        // Left Shift opens the fifth row at a second float of 268, with index 121 and a third
        // float of 107, wider than Caps Lock's 80 above it.
        zones.add(new Zone(
                ZoneCode.KEY_SHIFT_LEFT,
                new ArrayList<>(Arrays.asList(121)),
                new KeyCoord(44f, 268f, 107f, 43f),
                "Shift Left", "Shilf L"));
        zones.add(new Zone(
                ZoneCode.KEY_Z,
                new ArrayList<>(Arrays.asList(123)),
                new KeyCoord(159f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_X,
                new ArrayList<>(Arrays.asList(124)),
                new KeyCoord(209f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_C,
                new ArrayList<>(Arrays.asList(125)),
                new KeyCoord(259f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_V,
                new ArrayList<>(Arrays.asList(126)),
                new KeyCoord(309f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_B,
                new ArrayList<>(Arrays.asList(127)),
                new KeyCoord(359f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_N,
                new ArrayList<>(Arrays.asList(128)),
                new KeyCoord(409f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_M,
                new ArrayList<>(Arrays.asList(129)),
                new KeyCoord(459f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_COMMA,
                new ArrayList<>(Arrays.asList(130)),
                new KeyCoord(509f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_DOT,
                new ArrayList<>(Arrays.asList(131)),
                new KeyCoord(559f, 268f, 41f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_SLASH,
                new ArrayList<>(Arrays.asList(132)),
                new KeyCoord(609f, 268f, 41f, 43f)));
        // Right Shift is 127 wide, the widest key in its row, so 659 plus 127 ends at 786, near
        // the 788 to 789 edge of the rows above.
        zones.add(new Zone(
                ZoneCode.KEY_SHIFT_RIGHT,
                new ArrayList<>(Arrays.asList(135)),
                new KeyCoord(659f, 268f, 127f, 43f),
                "Shift Right", "Shilf R"));
        // Arrow Up is the only navigation zone on this row; its first float of 856 matches End
        // above it and is within two units of Arrow Down's 858 below.
        zones.add(new Zone(
                ZoneCode.KEY_ARROW_UP,
                new ArrayList<>(Arrays.asList(137)),
                new KeyCoord(856f, 268f, 44f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_1,
                new ArrayList<>(Arrays.asList(139)),
                new KeyCoord(970f, 268f, 41f, 43f),
                "Numpad 1", "Num 1"));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_2,
                new ArrayList<>(Arrays.asList(140)),
                new KeyCoord(1020f, 268f, 41f, 43f),
                "Numpad 2", "Num 2"));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_3,
                new ArrayList<>(Arrays.asList(141)),
                new KeyCoord(1070f, 268f, 41f, 43f),
                "Numpad 3", "Num 3"));

        // The bottom row starts at a second float of 318 with index 145. Each modifier zone on
        // this row has a third float of 56, and zones step by about 62 or 63, from 44 to 107 to
        // 169.
        zones.add(new Zone(
                ZoneCode.KEY_CONTROL_LEFT,
                new ArrayList<>(Arrays.asList(145)),
                new KeyCoord(44f, 318f, 56f, 43f),
                "Control Left", "Ctrl L"));
        zones.add(new Zone(
                ZoneCode.KEY_META_LEFT,
                new ArrayList<>(Arrays.asList(146)),
                new KeyCoord(107f, 318f, 56f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_ALT_LEFT,
                new ArrayList<>(Arrays.asList(147)),
                new KeyCoord(169f, 318f, 56f, 43f),
                "Alt Left", "Alt L"));
        // Space is the widest zone at 300, so 235 plus 300 ends at 535, short of Right Alt at 544.
        zones.add(new Zone(
                ZoneCode.KEY_SPACE,
                new ArrayList<>(Arrays.asList(151)),
                new KeyCoord(235f, 318f, 300f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_ALT_RIGHT,
                new ArrayList<>(Arrays.asList(155)),
                new KeyCoord(544f, 318f, 56f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_FN_KEY,
                new ArrayList<>(Arrays.asList(156)),
                new KeyCoord(607f, 318f, 56f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_META_RIGHT,
                new ArrayList<>(Arrays.asList(157)),
                new KeyCoord(670f, 318f, 56f, 43f)));
        zones.add(new Zone(
                ZoneCode.KEY_CONTROL_RIGHT,
                new ArrayList<>(Arrays.asList(159)),
                new KeyCoord(732f, 318f, 56f, 43f),
                "Control Right", "Ctrl R"));
        // The three bottom-row arrow keys each pass one string, given as a Unicode escape, through
        // the five-argument Zone form; Arrow Up on the row above passes none.
        zones.add(new Zone(
                ZoneCode.KEY_ARROW_LEFT,
                new ArrayList<>(Arrays.asList(160)),
                new KeyCoord(807f, 318f, 44f, 43f),
                "\u2190"));
        zones.add(new Zone(
                ZoneCode.KEY_ARROW_DOWN,
                new ArrayList<>(Arrays.asList(161)),
                new KeyCoord(858f, 318f, 44f, 43f),
                "\u2193"));
        zones.add(new Zone(
                ZoneCode.KEY_ARROW_RIGHT,
                new ArrayList<>(Arrays.asList(162)),
                new KeyCoord(907f, 318f, 44f, 43f),
                "\u2192"));
        // Numpad 0 is 96 wide and covers two columns: 970 plus 96 ends at 1066, just before Numpad
        // Decimal at 1070.
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_0,
                new ArrayList<>(Arrays.asList(164)),
                new KeyCoord(970f, 318f, 96f, 43f),
                "Numpad 0", "Num 0"));
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_DECIMAL,
                new ArrayList<>(Arrays.asList(165)),
                new KeyCoord(1070f, 318f, 41f, 43f),
                "Numpad Decimal", "Num ."));
        // Numpad Enter is added after the bottom row but uses the second float of the row above,
        // 268, with a fourth float of 97. Because 268 plus 97 gives 365, it passes the bottom
        // row's end at 318 plus 43, or 361, so list order does not strictly follow the rows.
        zones.add(new Zone(
                ZoneCode.KEY_NUMPAD_ENTER,
                new ArrayList<>(Arrays.asList(166)),
                new KeyCoord(1120f, 268f, 41f, 97f),
                "Numpad Enter", "Num Enter"));

        // The volume zone holds four indices, 21, 46, 47 and 22, with a second float of 17, above
        // the F-key row's 40, and with third and fourth floats of 83 and 82.
        zones.add(new Zone(
                ZoneCode.KEY_VOLUME_Q_BUTTON,
                new ArrayList<>(Arrays.asList(21, 46, 47, 22)),
                new KeyCoord(1110f, 17f, 83f, 82f)));
        // The left light pipe lists nine indices that rise by 24 each, from 0 to 192. Its first
        // float of 2 is less than any key's, and its fourth float of 270 is far larger than any
        // key's.
        zones.add(new Zone(
                ZoneCode.KEY_LIGHT_PIPE_LEFT,
                new ArrayList<>(Arrays.asList(0, 24, 48, 72, 96, 120, 144, 168, 192)),
                new KeyCoord(2f, 109f, 14f, 270f)));
        // The right light pipe lists seven indices that rise by 24 each, from 71 to 215. Its first
        // float of 1191 lies beyond the last numpad column's 1120 plus 44, or 1164.
        zones.add(new Zone(
                ZoneCode.KEY_LIGHT_PIPE_RIGHT,
                new ArrayList<>(Arrays.asList(71, 95, 119, 143, 167, 191, 215)),
                new KeyCoord(1191f, 108f, 15f, 270f)));

        // Called once, after every zone has been appended, so the parent receives the complete
        // list in the order built above.
        this.setZones(zones);
    }
}

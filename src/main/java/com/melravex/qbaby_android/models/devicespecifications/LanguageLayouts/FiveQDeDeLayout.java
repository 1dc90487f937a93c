/*
 * Builds the fixed key table for one keyboard layout: the constructor creates one Zone per
 * ZoneCode, each pairing the code with a list of integer indices and a KeyCoord of four numbers,
 * and appends them to a new list in call order. The finished list goes to the inherited setZones
 * once every zone has been added. Every value is a literal and nothing is computed at run time, so
 * changing a key means editing its entry here. Letter keys follow the German QWERTZ arrangement,
 * which is why the Y and Z entries cross rows.
 */
package com.melravex.qbaby_android.models.devicespecifications.LanguageLayouts;

import com.melravex.qbaby_android.models.devicespecifications.KeyCoord;
import com.melravex.qbaby_android.models.devicespecifications.Zone;
import com.melravex.qbaby_android.models.devicespecifications.ZoneCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds no fields or methods of its own; all of its state reaches LanguageLayout through the single
 * setZones call at the end of the constructor.
 */
public class FiveQDeDeLayout extends LanguageLayout {

    /**
     * Takes no arguments and does all the work, so each new instance builds its own list from
     * scratch.
     */
    public FiveQDeDeLayout() {
        // Zone is built with three overloads below: code, indices and KeyCoord alone, with one
        // extra string (Home, Page Up, End, the arrows), or with two extra strings.
        List<Zone> zones = new ArrayList<>();
        // Across all entries the second KeyCoord value is shared by a visual row (40, 119, 168,
        // 217, 268, 318), the first grows along the row, and the third and fourth grow for wide or
        // tall keys, e.g. Backspace 95 wide, Space 300, Enter 89 tall.
        zones.add(new Zone(ZoneCode.KEY_ESCAPE, new ArrayList<Integer>(Arrays.asList(25)), new KeyCoord(39, 40, 55, 52), "escape", "ESC"));
        // F1 to F4 take indices 27 to 30 and F5 starts at 32, so 31 is used by no zone here; the x
        // values also jump from 293 to 366 before F5 and from 518 to 591 before F9, grouping the
        // keys in fours.
        zones.add(new Zone(ZoneCode.KEY_F1, new ArrayList<Integer>(Arrays.asList(27)), new KeyCoord(143, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F2, new ArrayList<Integer>(Arrays.asList(28)), new KeyCoord(193, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F3, new ArrayList<Integer>(Arrays.asList(29)), new KeyCoord(242, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F4, new ArrayList<Integer>(Arrays.asList(30)), new KeyCoord(293, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F5, new ArrayList<Integer>(Arrays.asList(32)), new KeyCoord(366, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F6, new ArrayList<Integer>(Arrays.asList(33)), new KeyCoord(418, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F7, new ArrayList<Integer>(Arrays.asList(34)), new KeyCoord(468, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F8, new ArrayList<Integer>(Arrays.asList(35)), new KeyCoord(518, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F9, new ArrayList<Integer>(Arrays.asList(36)), new KeyCoord(591, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F10, new ArrayList<Integer>(Arrays.asList(37)), new KeyCoord(643, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F11, new ArrayList<Integer>(Arrays.asList(38)), new KeyCoord(693, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_F12, new ArrayList<Integer>(Arrays.asList(39)), new KeyCoord(743, 40, 46, 56)));
        zones.add(new Zone(ZoneCode.KEY_PRINT_SCREEN, new ArrayList<Integer>(Arrays.asList(40)), new KeyCoord(805, 40, 46, 56), "drucken", "DRUCK"));
        zones.add(new Zone(ZoneCode.KEY_SCROLL_LOCK, new ArrayList<Integer>(Arrays.asList(41)), new KeyCoord(856, 40, 46, 56), "rollen", "ROLLEN"));
        zones.add(new Zone(ZoneCode.KEY_PAUSE_BREAK, new ArrayList<Integer>(Arrays.asList(42)), new KeyCoord(906, 40, 46, 56)));

        // Each macro zone lists two indices, one following Pause's 42 (43 to 45) and one from 18
        // to 20. They sit 35 apart in x but are 41 wide, so neighbouring boxes overlap: 982 + 41 =
        // 1023 reaches past 1017.
        zones.add(new Zone(ZoneCode.KEY_MACRO_1, new ArrayList<Integer>(Arrays.asList(43, 18)), new KeyCoord(982, 47, 41, 40), "Makro1", "M1"));
        zones.add(new Zone(ZoneCode.KEY_MACRO_2, new ArrayList<Integer>(Arrays.asList(44, 19)), new KeyCoord(1017, 47, 41, 40), "Makro2", "M2"));
        zones.add(new Zone(ZoneCode.KEY_MACRO_3, new ArrayList<Integer>(Arrays.asList(45, 20)), new KeyCoord(1051, 47, 41, 40), "Makro3", "M3"));

        // Indices step by 24 from one row to the next: Escape 25, this key 49, Tab 73, Caps Lock
        // 97, left Shift 121, left Control 145.
        zones.add(new Zone(ZoneCode.KEY_ROOFTOP, new ArrayList<Integer>(Arrays.asList(49)), new KeyCoord(45, 119, 41, 43), "zirkumflex", "^"));
        zones.add(new Zone(ZoneCode.KEY_1, new ArrayList<Integer>(Arrays.asList(50)), new KeyCoord(94, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_2, new ArrayList<Integer>(Arrays.asList(51)), new KeyCoord(144, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_3, new ArrayList<Integer>(Arrays.asList(52)), new KeyCoord(194, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_4, new ArrayList<Integer>(Arrays.asList(53)), new KeyCoord(244, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_5, new ArrayList<Integer>(Arrays.asList(54)), new KeyCoord(294, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_6, new ArrayList<Integer>(Arrays.asList(55)), new KeyCoord(344, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_7, new ArrayList<Integer>(Arrays.asList(56)), new KeyCoord(394, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_8, new ArrayList<Integer>(Arrays.asList(57)), new KeyCoord(444, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_9, new ArrayList<Integer>(Arrays.asList(58)), new KeyCoord(494, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_0, new ArrayList<Integer>(Arrays.asList(59)), new KeyCoord(544, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_ESZETT, new ArrayList<Integer>(Arrays.asList(60)), new KeyCoord(594, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_ACUTE_ACCENT, new ArrayList<Integer>(Arrays.asList(61)), new KeyCoord(644, 119, 41, 43), "beistrich", "´"));
        // Backspace takes index 63 after the acute accent's 61 and spans x 694 to 789, the width
        // of about two standard keys.
        zones.add(new Zone(ZoneCode.KEY_BACKSPACE, new ArrayList<Integer>(Arrays.asList(63)), new KeyCoord(694, 119, 95, 43)));

        zones.add(new Zone(ZoneCode.KEY_INSERT, new ArrayList<Integer>(Arrays.asList(64)), new KeyCoord(807, 119, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_HOME, new ArrayList<Integer>(Arrays.asList(65)), new KeyCoord(857, 119, 41, 43), "Pos1"));
        zones.add(new Zone(ZoneCode.KEY_PAGE_UP, new ArrayList<Integer>(Arrays.asList(66)), new KeyCoord(907, 119, 41, 43), "Bild↑"));

        zones.add(new Zone(ZoneCode.KEY_NUMLOCK, new ArrayList<Integer>(Arrays.asList(67)), new KeyCoord(967, 119, 41, 43), "verNum", "Ver-Num"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_DIVIDE, new ArrayList<Integer>(Arrays.asList(68)), new KeyCoord(1019, 119, 41, 43), "teilung", "NUM /"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_MULTIPLY, new ArrayList<Integer>(Arrays.asList(69)), new KeyCoord(1070, 119, 41, 43), "multiplikation", "Num *"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_SUBTRACT, new ArrayList<Integer>(Arrays.asList(70)), new KeyCoord(1119, 119, 41, 43), "substraktion", "Num -"));

        // 1st Row
        zones.add(new Zone(ZoneCode.KEY_TAB, new ArrayList<Integer>(Arrays.asList(73)), new KeyCoord(44, 168, 70, 43), "tabulatortaste", "↹"));
        // Letter keys in this row step 50 in x with width 41, leaving a 9-unit gap between boxes;
        // the indices run 74 upward to match.
        zones.add(new Zone(ZoneCode.KEY_Q, new ArrayList<Integer>(Arrays.asList(74)), new KeyCoord(121, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_W, new ArrayList<Integer>(Arrays.asList(75)), new KeyCoord(171, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_E, new ArrayList<Integer>(Arrays.asList(76)), new KeyCoord(221, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_R, new ArrayList<Integer>(Arrays.asList(77)), new KeyCoord(271, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_T, new ArrayList<Integer>(Arrays.asList(78)), new KeyCoord(321, 168, 41, 43)));
        // Y takes index 123 and the bottom-row position 159, 268, between less-than (122, x 110)
        // and X (124, x 209), as on a German keyboard; the top-row slot between T and U (index 79,
        // x 371) is given to Z further down.
        zones.add(new Zone(ZoneCode.KEY_Y, new ArrayList<Integer>(Arrays.asList(123)), new KeyCoord(159, 268, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_U, new ArrayList<Integer>(Arrays.asList(80)), new KeyCoord(421, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_I, new ArrayList<Integer>(Arrays.asList(81)), new KeyCoord(471, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_O, new ArrayList<Integer>(Arrays.asList(82)), new KeyCoord(521, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_P, new ArrayList<Integer>(Arrays.asList(83)), new KeyCoord(571, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_UBERMUT, new ArrayList<Integer>(Arrays.asList(84)), new KeyCoord(621, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_ADD, new ArrayList<Integer>(Arrays.asList(85)), new KeyCoord(671, 168, 41, 43), "pluszeichen", "+"));

        zones.add(new Zone(ZoneCode.KEY_DELETE, new ArrayList<Integer>(Arrays.asList(88)), new KeyCoord(806, 168, 45, 43)));
        zones.add(new Zone(ZoneCode.KEY_END, new ArrayList<Integer>(Arrays.asList(89)), new KeyCoord(856, 168, 45, 43), "END"));
        zones.add(new Zone(ZoneCode.KEY_PAGE_DOWN, new ArrayList<Integer>(Arrays.asList(90)), new KeyCoord(906, 168, 45, 43), "Bild↓"));
        
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_7, new ArrayList<Integer>(Arrays.asList(91)), new KeyCoord(970, 168, 44, 43), "vernum7", "Num 7"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_8, new ArrayList<Integer>(Arrays.asList(92)), new KeyCoord(1020, 168, 44, 43), "vernum8", "Num 8"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_9, new ArrayList<Integer>(Arrays.asList(93)), new KeyCoord(1070, 168, 44, 43), "vernum9", "Num 9"));
        // Height 97 carries this box from y 168 down to 265, across the row at 217 as well, which
        // is why the next row's numpad entries stop at Num 6 (x 1070).
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_ADD, new ArrayList<Integer>(Arrays.asList(94)), new KeyCoord(1120, 168, 44, 97), "addition", "+"));

        // 2nd Row
        zones.add(new Zone(ZoneCode.KEY_CAPS_LOCK, new ArrayList<Integer>(Arrays.asList(97)), new KeyCoord(44, 217, 80, 43), "feststelltaste", "Caps Locl"));
        zones.add(new Zone(ZoneCode.KEY_A, new ArrayList<Integer>(Arrays.asList(99)), new KeyCoord(134, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_S, new ArrayList<Integer>(Arrays.asList(100)), new KeyCoord(184, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_D, new ArrayList<Integer>(Arrays.asList(101)), new KeyCoord(234, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_F, new ArrayList<Integer>(Arrays.asList(102)), new KeyCoord(284, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_G, new ArrayList<Integer>(Arrays.asList(103)), new KeyCoord(334, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_H, new ArrayList<Integer>(Arrays.asList(104)), new KeyCoord(384, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_J, new ArrayList<Integer>(Arrays.asList(105)), new KeyCoord(434, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_K, new ArrayList<Integer>(Arrays.asList(106)), new KeyCoord(484, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_L, new ArrayList<Integer>(Arrays.asList(107)), new KeyCoord(534, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_OKONOM, new ArrayList<Integer>(Arrays.asList(108)), new KeyCoord(584, 217, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_ARGER, new ArrayList<Integer>(Arrays.asList(109)), new KeyCoord(634, 217, 41, 43)));
        // Enter begins at y 171 with height 89, ending at 260, so one box covers both letter rows;
        // its index 87 lies in the upper row's run after + (85). Its x of 725 starts just past the
        // hash key, which ends at 680 + 44 = 724.
        zones.add(new Zone(ZoneCode.KEY_ENTER, new ArrayList<Integer>(Arrays.asList(87)), new KeyCoord(725, 171, 58, 89), "return-taste", "↵"));

        zones.add(new Zone(ZoneCode.KEY_NUMPAD_4, new ArrayList<Integer>(Arrays.asList(115)), new KeyCoord(970, 217, 41, 43), "vernum4", "Num 4"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_5, new ArrayList<Integer>(Arrays.asList(116)), new KeyCoord(1020, 217, 41, 43), "vernum5", "Num 5"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_6, new ArrayList<Integer>(Arrays.asList(117)), new KeyCoord(1070, 217, 41, 43), "vernum6", "Num 6"));

        //3rd Row
        zones.add(new Zone(ZoneCode.KEY_SHIFT_LEFT, new ArrayList<Integer>(Arrays.asList(121)), new KeyCoord(44, 268, 50, 43), "shifttaste link", "⇧"));
        // Z takes the top-row slot left open by Y: index 79 between T (78) and U (80), at x 371
        // between 321 and 421.
        zones.add(new Zone(ZoneCode.KEY_Z, new ArrayList<Integer>(Arrays.asList(79)), new KeyCoord(371, 168, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_X, new ArrayList<Integer>(Arrays.asList(124)), new KeyCoord(209, 268, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_C, new ArrayList<Integer>(Arrays.asList(125)), new KeyCoord(259, 268, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_V, new ArrayList<Integer>(Arrays.asList(126)), new KeyCoord(309, 268, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_B, new ArrayList<Integer>(Arrays.asList(127)), new KeyCoord(359, 268, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_N, new ArrayList<Integer>(Arrays.asList(128)), new KeyCoord(409, 268, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_M, new ArrayList<Integer>(Arrays.asList(129)), new KeyCoord(459, 268, 41, 43)));
        zones.add(new Zone(ZoneCode.KEY_COMMA, new ArrayList<Integer>(Arrays.asList(130)), new KeyCoord(509, 268, 41, 43), "komma", ","));
        zones.add(new Zone(ZoneCode.KEY_DOT, new ArrayList<Integer>(Arrays.asList(131)), new KeyCoord(559, 268, 41, 43), "punkt", "."));
        zones.add(new Zone(ZoneCode.KEY_SUBTRACT, new ArrayList<Integer>(Arrays.asList(132)), new KeyCoord(609, 268, 41, 43)));
        // Right Shift spans x 659 to 786, so it fills the rest of the row after the minus key
        // instead of a single 41-wide slot.
        zones.add(new Zone(ZoneCode.KEY_SHIFT_RIGHT, new ArrayList<Integer>(Arrays.asList(135)), new KeyCoord(659, 268, 127, 43), "Shifttaste Richtig", "⇧"));
        // Up arrow sits on the row at y 268, centred over Down (x 858) in the group of three
        // arrows at y 318.
        zones.add(new Zone(ZoneCode.KEY_ARROW_UP, new ArrayList<Integer>(Arrays.asList(137)), new KeyCoord(856, 268, 44, 43), "↑"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_1, new ArrayList<Integer>(Arrays.asList(139)), new KeyCoord(970, 268, 41, 43), "vernum1", "Num 1"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_2, new ArrayList<Integer>(Arrays.asList(140)), new KeyCoord(1020, 268, 41, 43), "vernum2", "Num 2"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_3, new ArrayList<Integer>(Arrays.asList(141)), new KeyCoord(1070, 268, 41, 43), "vernum3", "Num 3"));

        //4th Row
        zones.add(new Zone(ZoneCode.KEY_CONTROL_LEFT, new ArrayList<Integer>(Arrays.asList(145)), new KeyCoord(44, 318, 56, 43), "Steuern Link", "STRG L"));
        zones.add(new Zone(ZoneCode.KEY_META_LEFT, new ArrayList<Integer>(Arrays.asList(146)), new KeyCoord(107, 318, 56, 43), "leftWindowKey", "WIN"));
        zones.add(new Zone(ZoneCode.KEY_ALT_LEFT, new ArrayList<Integer>(Arrays.asList(147)), new KeyCoord(169, 318, 56, 43), "altLeft", "ALT"));
        // Space is 300 wide, from x 235 to 535, leaving room for right Alt at 544.
        zones.add(new Zone(ZoneCode.KEY_SPACE, new ArrayList<Integer>(Arrays.asList(151)), new KeyCoord(235, 318, 300, 43)));
        zones.add(new Zone(ZoneCode.KEY_ALT_RIGHT, new ArrayList<Integer>(Arrays.asList(155)), new KeyCoord(544, 318, 56, 43), "alt Right", "ALT"));
        zones.add(new Zone(ZoneCode.KEY_FN_KEY, new ArrayList<Integer>(Arrays.asList(156)), new KeyCoord(607, 318, 56, 43), "select", "FN"));
        zones.add(new Zone(ZoneCode.KEY_META_RIGHT, new ArrayList<Integer>(Arrays.asList(157)), new KeyCoord(670, 318, 56, 43), "Right Window", "WIN"));
        zones.add(new Zone(ZoneCode.KEY_CONTROL_RIGHT, new ArrayList<Integer>(Arrays.asList(159)), new KeyCoord(732, 318, 56, 43), "Steuern Richtig", "STRG R"));
        //Row 4
        zones.add(new Zone(ZoneCode.KEY_ARROW_LEFT, new ArrayList<Integer>(Arrays.asList(160)), new KeyCoord(807, 318, 44, 43), "←"));
        zones.add(new Zone(ZoneCode.KEY_ARROW_DOWN, new ArrayList<Integer>(Arrays.asList(161)), new KeyCoord(858, 318, 44, 43), "↓"));
        zones.add(new Zone(ZoneCode.KEY_ARROW_RIGHT, new ArrayList<Integer>(Arrays.asList(162)), new KeyCoord(907, 318, 44, 43), "→"));

        // Num 0 is 96 wide, from 970 to 1066, covering two numpad columns, so the decimal key
        // starts at 1070.
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_0, new ArrayList<Integer>(Arrays.asList(164)), new KeyCoord(970, 318, 96, 43), "vernum0", "Num 0"));
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_DECIMAL, new ArrayList<Integer>(Arrays.asList(165)), new KeyCoord(1070, 318, 41, 43)));
        // Numpad Enter starts at y 268 with height 97, covering both lower rows in the same column
        // as numpad add above it.
        zones.add(new Zone(ZoneCode.KEY_NUMPAD_ENTER, new ArrayList<Integer>(Arrays.asList(166)), new KeyCoord(1120, 268, 41, 97), "Numpad Enter", "↵"));
        // The only zone with four indices; two come from the 21, 22 pair beside the macro keys' 18
        // to 20 and two (46, 47) follow the macro keys' 43 to 45. Its box spans y 17 to 99, above
        // the number row at 119.
        zones.add(new Zone(ZoneCode.KEY_VOLUME_Q_BUTTON, new ArrayList<Integer>(Arrays.asList(21, 46, 47, 22)), new KeyCoord(1110, 17, 83, 82), "Volume / Qu Button", "Q-BTN"));
        // Indices are 0 plus multiples of 24 up to 192, nine entries, one per 24-step; the box is
        // 14 wide and 270 tall, from y 109 to 379 along the left edge.
        zones.add(new Zone(ZoneCode.KEY_LIGHT_PIPE_LEFT, new ArrayList<Integer>(Arrays.asList(0, 24, 48, 72, 96, 120, 144, 168, 192)), new KeyCoord(2, 109, 14, 270)));
        // Indices are 71 plus multiples of 24 up to 215, seven entries, each one past a row's last
        // numpad index (70, 94, 166) or close to it. The box is 15 wide and mirrors the left one
        // at x 1191.
        zones.add(new Zone(ZoneCode.KEY_LIGHT_PIPE_RIGHT, new ArrayList<Integer>(Arrays.asList(71, 95, 119, 143, 167, 191, 215)), new KeyCoord(1191, 108, 15, 270)));
        // Added after the numpad rather than with its row; index 122 sits between left Shift (121)
        // and Y (123), and x 110 falls between the end of left Shift at 94 and Y at 159.
        zones.add(new Zone(ZoneCode.KEY_LESS_THAN, new ArrayList<Integer>(Arrays.asList(122)), new KeyCoord(110, 268, 44, 43), "kleinerSymbol", "<"));
        // Also added out of row order; index 111 and y 217 place it in the Caps Lock row after the
        // 109 key, at x 680 to 724, directly before Enter.
        zones.add(new Zone(ZoneCode.KEY_HASH, new ArrayList<Integer>(Arrays.asList(111)), new KeyCoord(680, 217, 44, 43), "zummer-zeichen", "#"));
        // Passes the filled list to the inherited setter as the last step of construction.
        setZones(zones);
    }

}

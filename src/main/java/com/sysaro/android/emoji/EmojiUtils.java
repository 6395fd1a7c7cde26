/*
 * Turns emoji codes written in text as "0x" plus upper-case hex digits into emoji, in one of two
 * ways: by laying an EmojiconSpan over each code in a Spannable, or by rewriting each code into
 * the character it numbers. A static initializer builds one insertion-ordered table from literal
 * code patterns to drawable resource ids, and both public methods only iterate it. addEmojiSpans
 * keeps the characters and hands the table value on as a drawable id. replaceEmojiCodes ignores
 * the values and rebuilds the character from the key's own hex digits. Both return early unless
 * "0x" followed by 0, 1, 2, 3 or E appears, and neither checks word boundaries around a code.
 */
package com.sysaro.android.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.rockerhieu.emojicon.EmojiconSpan;
import com.sysaro.android.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static state and static methods, so callers never need an instance, and being final
 * it cannot be subclassed to change the matching. All behaviour depends on the table built in the
 * static block below. The JVM finishes that block before any static method of the class can run,
 * so both public methods always see the complete table. The first call to either method therefore
 * pays for compiling every pattern in the list.
 */
public final class EmojiUtils {
    /**
     * Maps a compiled literal pattern to the drawable resource id shown for it. Pattern does not
     * override equals or hashCode, so keys compare by identity. Putting the same code string twice
     * creates two entries instead of replacing the first, and a lookup with a freshly compiled
     * Pattern never finds anything. That is why the map is only ever iterated, never queried by
     * key. It is written only inside the static block and read afterwards by both public methods.
     */
    private static Map<Pattern, Integer> emojiPatterns;
    static {
        // A LinkedHashMap keeps insertion order, so iteration visits the standard codes first,
        // then the private-use codes, then the flag codes, exactly as listed. That order decides
        // the outcome when two codes overlap in the text. For example, "0x2600x1F604" holds
        // "0x2600" at indices 0 to 5 and "0x1F604" at indices 5 to 11. replaceEmojiCodes reaches
        // the smile entry before the sunny entry and rewrites indices 5 to 11 first, leaving
        // "0x260" followed by the smile character, so the sunny code no longer matches.
        emojiPatterns = new LinkedHashMap<Pattern, Integer>();
        //Unicode emoji
        addPattern(emojiPatterns, "0x" + "1f604".toUpperCase(), R.drawable.emoji_1f604);  //smile
        addPattern(emojiPatterns, "0x" + "1f603".toUpperCase(), R.drawable.emoji_1f603);  //smiley
        addPattern(emojiPatterns, "0x" + "1f600".toUpperCase(), R.drawable.emoji_1f600);  //grinning
        addPattern(emojiPatterns, "0x" + "1f60a".toUpperCase(), R.drawable.emoji_1f60a);  //blush
        // A four-digit code, so the key "0x263A" is six characters long, one shorter than the
        // five-digit keys. Its digits parse to 9786, which fits in a single char, so
        // replaceEmojiCodes swaps six characters for one. The match length is taken from the
        // pattern itself. A span set by addEmojiSpans covers exactly those six characters, and
        // text such as "0x263A1" still matches, leaving the trailing 1 uncovered.
        addPattern(emojiPatterns, "0x" + "263a".toUpperCase(), R.drawable.emoji_263a);  //relaxed
        addPattern(emojiPatterns, "0x" + "1f609".toUpperCase(), R.drawable.emoji_1f609);  //wink
        // Shares its drawable with the private-use key "0xE106" further down, so a span over
        // either code shows the same resource. replaceEmojiCodes still produces different
        // characters for them: this key gives the surrogate pair for 0x1F60D, while "0xE106"
        // becomes the single char 57606. The two public methods can therefore disagree about which
        // text two codes stand for.
        addPattern(emojiPatterns, "0x" + "1f60d".toUpperCase(), R.drawable.emoji_1f60d);  //heart_eyes
        addPattern(emojiPatterns, "0x" + "1f618".toUpperCase(), R.drawable.emoji_1f618);  //kissing_heart
        addPattern(emojiPatterns, "0x" + "1f61a".toUpperCase(), R.drawable.emoji_1f61a);  //kissing_closed_eyes
        addPattern(emojiPatterns, "0x" + "1f617".toUpperCase(), R.drawable.emoji_1f617);  //kissing
        addPattern(emojiPatterns, "0x" + "1f619".toUpperCase(), R.drawable.emoji_1f619);  //kissing_smiling_eyes
        addPattern(emojiPatterns, "0x" + "1f61c".toUpperCase(), R.drawable.emoji_1f61c);  //stuck_out_tongue_winking_eye
        addPattern(emojiPatterns, "0x" + "1f61d".toUpperCase(), R.drawable.emoji_1f61d);  //stuck_out_tongue_closed_eyes
        addPattern(emojiPatterns, "0x" + "1f61b".toUpperCase(), R.drawable.emoji_1f61b);  //stuck_out_tongue
        addPattern(emojiPatterns, "0x" + "1f633".toUpperCase(), R.drawable.emoji_1f633);  //flushed
        addPattern(emojiPatterns, "0x" + "1f601".toUpperCase(), R.drawable.emoji_1f601);  //grin
        addPattern(emojiPatterns, "0x" + "1f614".toUpperCase(), R.drawable.emoji_1f614);  //pensive
        addPattern(emojiPatterns, "0x" + "1f60c".toUpperCase(), R.drawable.emoji_1f60c);  //relieved
        addPattern(emojiPatterns, "0x" + "1f612".toUpperCase(), R.drawable.emoji_1f612);  //unamused
        addPattern(emojiPatterns, "0x" + "1f61e".toUpperCase(), R.drawable.emoji_1f61e);  //disappointed
        addPattern(emojiPatterns, "0x" + "1f623".toUpperCase(), R.drawable.emoji_1f623);  //persevere
        addPattern(emojiPatterns, "0x" + "1f622".toUpperCase(), R.drawable.emoji_1f622);  //cry
        // The private-use key "0xE412" later in the table carries the same drawable. In
        // addEmojiSpans this entry is visited before that one because it was inserted earlier. In
        // a text holding both codes, the span for "0x1F602" is set first and the "0xE412" span
        // afterwards, each over its own range.
        addPattern(emojiPatterns, "0x" + "1f602".toUpperCase(), R.drawable.emoji_1f602);  //joy
        addPattern(emojiPatterns, "0x" + "1f62d".toUpperCase(), R.drawable.emoji_1f62d);  //sob
        addPattern(emojiPatterns, "0x" + "1f62a".toUpperCase(), R.drawable.emoji_1f62a);  //sleepy
        addPattern(emojiPatterns, "0x" + "1f625".toUpperCase(), R.drawable.emoji_1f625);  //disappointed_relieved
        addPattern(emojiPatterns, "0x" + "1f630".toUpperCase(), R.drawable.emoji_1f630);  //cold_sweat
        addPattern(emojiPatterns, "0x" + "1f605".toUpperCase(), R.drawable.emoji_1f605);  //sweat_smile
        addPattern(emojiPatterns, "0x" + "1f613".toUpperCase(), R.drawable.emoji_1f613);  //sweat
        addPattern(emojiPatterns, "0x" + "1f629".toUpperCase(), R.drawable.emoji_1f629);  //weary
        addPattern(emojiPatterns, "0x" + "1f62b".toUpperCase(), R.drawable.emoji_1f62b);  //tired_face
        addPattern(emojiPatterns, "0x" + "1f628".toUpperCase(), R.drawable.emoji_1f628);  //fearful
        addPattern(emojiPatterns, "0x" + "1f631".toUpperCase(), R.drawable.emoji_1f631);  //scream
        addPattern(emojiPatterns, "0x" + "1f620".toUpperCase(), R.drawable.emoji_1f620);  //angry
        addPattern(emojiPatterns, "0x" + "1f621".toUpperCase(), R.drawable.emoji_1f621);  //rage
        addPattern(emojiPatterns, "0x" + "1f624".toUpperCase(), R.drawable.emoji_1f624);  //triumph
        addPattern(emojiPatterns, "0x" + "1f616".toUpperCase(), R.drawable.emoji_1f616);  //confounded
        addPattern(emojiPatterns, "0x" + "1f606".toUpperCase(), R.drawable.emoji_1f606);  //laughing
        addPattern(emojiPatterns, "0x" + "1f60b".toUpperCase(), R.drawable.emoji_1f60b);  //yum
        addPattern(emojiPatterns, "0x" + "1f637".toUpperCase(), R.drawable.emoji_1f637);  //mask
        addPattern(emojiPatterns, "0x" + "1f60e".toUpperCase(), R.drawable.emoji_1f60e);  //sunglasses
        addPattern(emojiPatterns, "0x" + "1f634".toUpperCase(), R.drawable.emoji_1f634);  //sleeping
        addPattern(emojiPatterns, "0x" + "1f635".toUpperCase(), R.drawable.emoji_1f635);  //dizzy_face
        addPattern(emojiPatterns, "0x" + "1f632".toUpperCase(), R.drawable.emoji_1f632);  //astonished
        addPattern(emojiPatterns, "0x" + "1f61f".toUpperCase(), R.drawable.emoji_1f61f);  //worried
        addPattern(emojiPatterns, "0x" + "1f626".toUpperCase(), R.drawable.emoji_1f626);  //frowning
        addPattern(emojiPatterns, "0x" + "1f627".toUpperCase(), R.drawable.emoji_1f627);  //anguished
        addPattern(emojiPatterns, "0x" + "1f608".toUpperCase(), R.drawable.emoji_1f608);  //smiling_imp
        addPattern(emojiPatterns, "0x" + "1f47f".toUpperCase(), R.drawable.emoji_1f47f);  //imp
        addPattern(emojiPatterns, "0x" + "1f62e".toUpperCase(), R.drawable.emoji_1f62e);  //open_mouth
        addPattern(emojiPatterns, "0x" + "1f62c".toUpperCase(), R.drawable.emoji_1f62c);  //grimacing
        addPattern(emojiPatterns, "0x" + "1f610".toUpperCase(), R.drawable.emoji_1f610);  //neutral_face
        addPattern(emojiPatterns, "0x" + "1f615".toUpperCase(), R.drawable.emoji_1f615);  //confused
        addPattern(emojiPatterns, "0x" + "1f62f".toUpperCase(), R.drawable.emoji_1f62f);  //hushed
        addPattern(emojiPatterns, "0x" + "1f636".toUpperCase(), R.drawable.emoji_1f636);  //no_mouth
        addPattern(emojiPatterns, "0x" + "1f607".toUpperCase(), R.drawable.emoji_1f607);  //innocent
        addPattern(emojiPatterns, "0x" + "1f60f".toUpperCase(), R.drawable.emoji_1f60f);  //smirk
        addPattern(emojiPatterns, "0x" + "1f611".toUpperCase(), R.drawable.emoji_1f611);  //expressionless
        addPattern(emojiPatterns, "0x" + "1f472".toUpperCase(), R.drawable.emoji_1f472);  //man_with_gua_pi_mao
        addPattern(emojiPatterns, "0x" + "1f473".toUpperCase(), R.drawable.emoji_1f473);  //man_with_turban
        addPattern(emojiPatterns, "0x" + "1f46e".toUpperCase(), R.drawable.emoji_1f46e);  //cop
        addPattern(emojiPatterns, "0x" + "1f477".toUpperCase(), R.drawable.emoji_1f477);  //construction_worker
        addPattern(emojiPatterns, "0x" + "1f482".toUpperCase(), R.drawable.emoji_1f482);  //guardsman
        addPattern(emojiPatterns, "0x" + "1f476".toUpperCase(), R.drawable.emoji_1f476);  //baby
        addPattern(emojiPatterns, "0x" + "1f466".toUpperCase(), R.drawable.emoji_1f466);  //boy
        addPattern(emojiPatterns, "0x" + "1f467".toUpperCase(), R.drawable.emoji_1f467);  //girl
        addPattern(emojiPatterns, "0x" + "1f468".toUpperCase(), R.drawable.emoji_1f468);  //man
        addPattern(emojiPatterns, "0x" + "1f469".toUpperCase(), R.drawable.emoji_1f469);  //woman
        addPattern(emojiPatterns, "0x" + "1f474".toUpperCase(), R.drawable.emoji_1f474);  //older_man
        addPattern(emojiPatterns, "0x" + "1f475".toUpperCase(), R.drawable.emoji_1f475);  //older_woman
        addPattern(emojiPatterns, "0x" + "1f471".toUpperCase(), R.drawable.emoji_1f471);  //person_with_blond_hair
        addPattern(emojiPatterns, "0x" + "1f47c".toUpperCase(), R.drawable.emoji_1f47c);  //angel
        addPattern(emojiPatterns, "0x" + "1f478".toUpperCase(), R.drawable.emoji_1f478);  //princess
        addPattern(emojiPatterns, "0x" + "1f63a".toUpperCase(), R.drawable.emoji_1f63a);  //smiley_cat
        addPattern(emojiPatterns, "0x" + "1f638".toUpperCase(), R.drawable.emoji_1f638);  //smile_cat
        addPattern(emojiPatterns, "0x" + "1f63b".toUpperCase(), R.drawable.emoji_1f63b);  //heart_eyes_cat
        addPattern(emojiPatterns, "0x" + "1f63d".toUpperCase(), R.drawable.emoji_1f63d);  //kissing_cat
        addPattern(emojiPatterns, "0x" + "1f63c".toUpperCase(), R.drawable.emoji_1f63c);  //smirk_cat
        addPattern(emojiPatterns, "0x" + "1f640".toUpperCase(), R.drawable.emoji_1f640);  //scream_cat
        addPattern(emojiPatterns, "0x" + "1f63f".toUpperCase(), R.drawable.emoji_1f63f);  //crying_cat_face
        addPattern(emojiPatterns, "0x" + "1f639".toUpperCase(), R.drawable.emoji_1f639);  //joy_cat
        addPattern(emojiPatterns, "0x" + "1f63e".toUpperCase(), R.drawable.emoji_1f63e);  //pouting_cat
        addPattern(emojiPatterns, "0x" + "1f479".toUpperCase(), R.drawable.emoji_1f479);  //japanese_ogre
        addPattern(emojiPatterns, "0x" + "1f47a".toUpperCase(), R.drawable.emoji_1f47a);  //japanese_goblin
        addPattern(emojiPatterns, "0x" + "1f648".toUpperCase(), R.drawable.emoji_1f648);  //see_no_evil
        addPattern(emojiPatterns, "0x" + "1f649".toUpperCase(), R.drawable.emoji_1f649);  //hear_no_evil
        addPattern(emojiPatterns, "0x" + "1f64a".toUpperCase(), R.drawable.emoji_1f64a);  //speak_no_evil
        addPattern(emojiPatterns, "0x" + "1f480".toUpperCase(), R.drawable.emoji_1f480);  //skull
        addPattern(emojiPatterns, "0x" + "1f47d".toUpperCase(), R.drawable.emoji_1f47d);  //alien
        addPattern(emojiPatterns, "0x" + "1f4a9".toUpperCase(), R.drawable.emoji_1f4a9);  //hankey
        addPattern(emojiPatterns, "0x" + "1f525".toUpperCase(), R.drawable.emoji_1f525);  //fire
        // Four-digit keys from 0x2000 up start with 2 after the "0x", which is why both prefilters
        // test "0x2". Without that test, text whose only code is "0x2728" would be returned before
        // any scan. The digits parse to 10024, a single char for replaceEmojiCodes.
        addPattern(emojiPatterns, "0x" + "2728".toUpperCase(), R.drawable.emoji_2728);  //sparkles
        addPattern(emojiPatterns, "0x" + "1f31f".toUpperCase(), R.drawable.emoji_1f31f);  //star2
        addPattern(emojiPatterns, "0x" + "1f4ab".toUpperCase(), R.drawable.emoji_1f4ab);  //dizzy
        addPattern(emojiPatterns, "0x" + "1f4a5".toUpperCase(), R.drawable.emoji_1f4a5);  //boom
        addPattern(emojiPatterns, "0x" + "1f4a2".toUpperCase(), R.drawable.emoji_1f4a2);  //anger
        addPattern(emojiPatterns, "0x" + "1f4a6".toUpperCase(), R.drawable.emoji_1f4a6);  //sweat_drops
        addPattern(emojiPatterns, "0x" + "1f4a7".toUpperCase(), R.drawable.emoji_1f4a7);  //droplet
        addPattern(emojiPatterns, "0x" + "1f4a4".toUpperCase(), R.drawable.emoji_1f4a4);  //zzz
        addPattern(emojiPatterns, "0x" + "1f4a8".toUpperCase(), R.drawable.emoji_1f4a8);  //dash
        addPattern(emojiPatterns, "0x" + "1f442".toUpperCase(), R.drawable.emoji_1f442);  //ear
        addPattern(emojiPatterns, "0x" + "1f440".toUpperCase(), R.drawable.emoji_1f440);  //eyes
        addPattern(emojiPatterns, "0x" + "1f443".toUpperCase(), R.drawable.emoji_1f443);  //nose
        addPattern(emojiPatterns, "0x" + "1f445".toUpperCase(), R.drawable.emoji_1f445);  //tongue
        addPattern(emojiPatterns, "0x" + "1f444".toUpperCase(), R.drawable.emoji_1f444);  //lips
        addPattern(emojiPatterns, "0x" + "1f44d".toUpperCase(), R.drawable.emoji_1f44d);  //thumbsup
        addPattern(emojiPatterns, "0x" + "1f44e".toUpperCase(), R.drawable.emoji_1f44e);  //thumbsdown
        addPattern(emojiPatterns, "0x" + "1f44c".toUpperCase(), R.drawable.emoji_1f44c);  //ok_hand
        addPattern(emojiPatterns, "0x" + "1f44a".toUpperCase(), R.drawable.emoji_1f44a);  //punch
        addPattern(emojiPatterns, "0x" + "270a".toUpperCase(), R.drawable.emoji_270a);  //fist
        addPattern(emojiPatterns, "0x" + "270c".toUpperCase(), R.drawable.emoji_270c);  //v
        addPattern(emojiPatterns, "0x" + "1f44b".toUpperCase(), R.drawable.emoji_1f44b);  //wave
        addPattern(emojiPatterns, "0x" + "270b".toUpperCase(), R.drawable.emoji_270b);  //hand
        addPattern(emojiPatterns, "0x" + "1f450".toUpperCase(), R.drawable.emoji_1f450);  //open_hands
        addPattern(emojiPatterns, "0x" + "1f446".toUpperCase(), R.drawable.emoji_1f446);  //point_up_2
        addPattern(emojiPatterns, "0x" + "1f447".toUpperCase(), R.drawable.emoji_1f447);  //point_down
        addPattern(emojiPatterns, "0x" + "1f449".toUpperCase(), R.drawable.emoji_1f449);  //point_right
        addPattern(emojiPatterns, "0x" + "1f448".toUpperCase(), R.drawable.emoji_1f448);  //point_left
        addPattern(emojiPatterns, "0x" + "1f64c".toUpperCase(), R.drawable.emoji_1f64c);  //raised_hands
        addPattern(emojiPatterns, "0x" + "1f64f".toUpperCase(), R.drawable.emoji_1f64f);  //pray
        addPattern(emojiPatterns, "0x" + "261d".toUpperCase(), R.drawable.emoji_261d);  //point_up
        addPattern(emojiPatterns, "0x" + "1f44f".toUpperCase(), R.drawable.emoji_1f44f);  //clap
        addPattern(emojiPatterns, "0x" + "1f4aa".toUpperCase(), R.drawable.emoji_1f4aa);  //muscle
        addPattern(emojiPatterns, "0x" + "1f6b6".toUpperCase(), R.drawable.emoji_1f6b6);  //walking
        addPattern(emojiPatterns, "0x" + "1f3c3".toUpperCase(), R.drawable.emoji_1f3c3);  //runner
        addPattern(emojiPatterns, "0x" + "1f483".toUpperCase(), R.drawable.emoji_1f483);  //dancer
        addPattern(emojiPatterns, "0x" + "1f46b".toUpperCase(), R.drawable.emoji_1f46b);  //couple
        addPattern(emojiPatterns, "0x" + "1f46a".toUpperCase(), R.drawable.emoji_1f46a);  //family
        addPattern(emojiPatterns, "0x" + "1f46c".toUpperCase(), R.drawable.emoji_1f46c);  //two_men_holding_hands
        addPattern(emojiPatterns, "0x" + "1f46d".toUpperCase(), R.drawable.emoji_1f46d);  //two_women_holding_hands
        addPattern(emojiPatterns, "0x" + "1f48f".toUpperCase(), R.drawable.emoji_1f48f);  //couplekiss
        addPattern(emojiPatterns, "0x" + "1f491".toUpperCase(), R.drawable.emoji_1f491);  //couple_with_heart
        addPattern(emojiPatterns, "0x" + "1f46f".toUpperCase(), R.drawable.emoji_1f46f);  //dancers
        addPattern(emojiPatterns, "0x" + "1f646".toUpperCase(), R.drawable.emoji_1f646);  //ok_woman
        addPattern(emojiPatterns, "0x" + "1f645".toUpperCase(), R.drawable.emoji_1f645);  //no_good
        addPattern(emojiPatterns, "0x" + "1f481".toUpperCase(), R.drawable.emoji_1f481);  //information_desk_person
        addPattern(emojiPatterns, "0x" + "1f64b".toUpperCase(), R.drawable.emoji_1f64b);  //raising_hand
        addPattern(emojiPatterns, "0x" + "1f486".toUpperCase(), R.drawable.emoji_1f486);  //massage
        addPattern(emojiPatterns, "0x" + "1f487".toUpperCase(), R.drawable.emoji_1f487);  //haircut
        addPattern(emojiPatterns, "0x" + "1f485".toUpperCase(), R.drawable.emoji_1f485);  //nail_care
        addPattern(emojiPatterns, "0x" + "1f470".toUpperCase(), R.drawable.emoji_1f470);  //bride_with_veil
        addPattern(emojiPatterns, "0x" + "1f64e".toUpperCase(), R.drawable.emoji_1f64e);  //person_with_pouting_face
        addPattern(emojiPatterns, "0x" + "1f64d".toUpperCase(), R.drawable.emoji_1f64d);  //person_frowning
        addPattern(emojiPatterns, "0x" + "1f647".toUpperCase(), R.drawable.emoji_1f647);  //bow
        addPattern(emojiPatterns, "0x" + "1f3a9".toUpperCase(), R.drawable.emoji_1f3a9);  //tophat
        addPattern(emojiPatterns, "0x" + "1f451".toUpperCase(), R.drawable.emoji_1f451);  //crown
        addPattern(emojiPatterns, "0x" + "1f452".toUpperCase(), R.drawable.emoji_1f452);  //womans_hat
        addPattern(emojiPatterns, "0x" + "1f45f".toUpperCase(), R.drawable.emoji_1f45f);  //athletic_shoe
        addPattern(emojiPatterns, "0x" + "1f45e".toUpperCase(), R.drawable.emoji_1f45e);  //mans_shoe
        addPattern(emojiPatterns, "0x" + "1f461".toUpperCase(), R.drawable.emoji_1f461);  //sandal
        addPattern(emojiPatterns, "0x" + "1f460".toUpperCase(), R.drawable.emoji_1f460);  //high_heel
        addPattern(emojiPatterns, "0x" + "1f462".toUpperCase(), R.drawable.emoji_1f462);  //boot
        addPattern(emojiPatterns, "0x" + "1f455".toUpperCase(), R.drawable.emoji_1f455);  //shirt
        addPattern(emojiPatterns, "0x" + "1f454".toUpperCase(), R.drawable.emoji_1f454);  //necktie
        addPattern(emojiPatterns, "0x" + "1f45a".toUpperCase(), R.drawable.emoji_1f45a);  //womans_clothes
        addPattern(emojiPatterns, "0x" + "1f457".toUpperCase(), R.drawable.emoji_1f457);  //dress
        addPattern(emojiPatterns, "0x" + "1f3bd".toUpperCase(), R.drawable.emoji_1f3bd);  //running_shirt_with_sash
        addPattern(emojiPatterns, "0x" + "1f456".toUpperCase(), R.drawable.emoji_1f456);  //jeans
        addPattern(emojiPatterns, "0x" + "1f458".toUpperCase(), R.drawable.emoji_1f458);  //kimono
        addPattern(emojiPatterns, "0x" + "1f459".toUpperCase(), R.drawable.emoji_1f459);  //bikini
        addPattern(emojiPatterns, "0x" + "1f4bc".toUpperCase(), R.drawable.emoji_1f4bc); //briefcase
        addPattern(emojiPatterns, "0x" + "1f45c".toUpperCase(), R.drawable.emoji_1f45c); //handbag
        addPattern(emojiPatterns, "0x" + "1f45d".toUpperCase(), R.drawable.emoji_1f45d);  //pouch
        addPattern(emojiPatterns, "0x" + "1f45b".toUpperCase(), R.drawable.emoji_1f45b);  //purse
        addPattern(emojiPatterns, "0x" + "1f453".toUpperCase(), R.drawable.emoji_1f453);  //eyeglasses
        addPattern(emojiPatterns, "0x" + "1f380".toUpperCase(), R.drawable.emoji_1f380);  //ribbon
        addPattern(emojiPatterns, "0x" + "1f302".toUpperCase(), R.drawable.emoji_1f302);  //closed_umbrella
        addPattern(emojiPatterns, "0x" + "1f484".toUpperCase(), R.drawable.emoji_1f484);  //lipstick
        addPattern(emojiPatterns, "0x" + "1f49b".toUpperCase(), R.drawable.emoji_1f49b);  //yellow_heart
        addPattern(emojiPatterns, "0x" + "1f499".toUpperCase(), R.drawable.emoji_1f499);  //blue_heart
        addPattern(emojiPatterns, "0x" + "1f49c".toUpperCase(), R.drawable.emoji_1f49c);  //purple_heart
        addPattern(emojiPatterns, "0x" + "1f49a".toUpperCase(), R.drawable.emoji_1f49a);  //green_heart
        // Values are not unique: this drawable is also the value for the private-use key "0xE022".
        // Going from a drawable back to a code through this table is ambiguous, and any such
        // lookup would have to choose among several keys. Both public methods only ever go from
        // key to value. The digits here parse to 10084, one char.
        addPattern(emojiPatterns, "0x" + "2764".toUpperCase(), R.drawable.emoji_2764);  //heart
        addPattern(emojiPatterns, "0x" + "1f494".toUpperCase(), R.drawable.emoji_1f494);  //broken_heart
        addPattern(emojiPatterns, "0x" + "1f497".toUpperCase(), R.drawable.emoji_1f497);  //heartpulse
        addPattern(emojiPatterns, "0x" + "1f493".toUpperCase(), R.drawable.emoji_1f493);  //heartbeat
        addPattern(emojiPatterns, "0x" + "1f495".toUpperCase(), R.drawable.emoji_1f495);  //two_hearts
        addPattern(emojiPatterns, "0x" + "1f496".toUpperCase(), R.drawable.emoji_1f496);  //sparkling_heart
        addPattern(emojiPatterns, "0x" + "1f49e".toUpperCase(), R.drawable.emoji_1f49e);  //revolving_hearts
        addPattern(emojiPatterns, "0x" + "1f498".toUpperCase(), R.drawable.emoji_1f498);  //cupid
        addPattern(emojiPatterns, "0x" + "1f48c".toUpperCase(), R.drawable.emoji_1f48c);  //love_letter
        addPattern(emojiPatterns, "0x" + "1f48b".toUpperCase(), R.drawable.emoji_1f48b);  //kiss
        addPattern(emojiPatterns, "0x" + "1f48d".toUpperCase(), R.drawable.emoji_1f48d);  //ring
        addPattern(emojiPatterns, "0x" + "1f48e".toUpperCase(), R.drawable.emoji_1f48e);  //gem
        addPattern(emojiPatterns, "0x" + "1f464".toUpperCase(), R.drawable.emoji_1f464);  //bust_in_silhouette
        addPattern(emojiPatterns, "0x" + "1f465".toUpperCase(), R.drawable.emoji_1f465);  //busts_in_silhouette
        addPattern(emojiPatterns, "0x" + "1f4ac".toUpperCase(), R.drawable.emoji_1f4ac);  //speech_balloon
        addPattern(emojiPatterns, "0x" + "1f463".toUpperCase(), R.drawable.emoji_1f463);  //footprints
        addPattern(emojiPatterns, "0x" + "1f4ad".toUpperCase(), R.drawable.emoji_1f4ad);  //thought_balloon
        addPattern(emojiPatterns, "0x" + "1f436".toUpperCase(), R.drawable.emoji_1f436);  //dog
        addPattern(emojiPatterns, "0x" + "1f43a".toUpperCase(), R.drawable.emoji_1f43a);  //wolf
        addPattern(emojiPatterns, "0x" + "1f431".toUpperCase(), R.drawable.emoji_1f431);  //cat
        addPattern(emojiPatterns, "0x" + "1f42d".toUpperCase(), R.drawable.emoji_1f42d);  //mouse
        addPattern(emojiPatterns, "0x" + "1f439".toUpperCase(), R.drawable.emoji_1f439);  //hamster
        addPattern(emojiPatterns, "0x" + "1f430".toUpperCase(), R.drawable.emoji_1f430);  //rabbit
        addPattern(emojiPatterns, "0x" + "1f438".toUpperCase(), R.drawable.emoji_1f438);  //frog
        addPattern(emojiPatterns, "0x" + "1f42f".toUpperCase(), R.drawable.emoji_1f42f);  //tiger
        addPattern(emojiPatterns, "0x" + "1f428".toUpperCase(), R.drawable.emoji_1f428);  //koala
        addPattern(emojiPatterns, "0x" + "1f43b".toUpperCase(), R.drawable.emoji_1f43b);  //bear
        addPattern(emojiPatterns, "0x" + "1f437".toUpperCase(), R.drawable.emoji_1f437);  //pig
        addPattern(emojiPatterns, "0x" + "1f43d".toUpperCase(), R.drawable.emoji_1f43d); //pig_nose
        addPattern(emojiPatterns, "0x" + "1f42e".toUpperCase(), R.drawable.emoji_1f42e);  //cow
        addPattern(emojiPatterns, "0x" + "1f417".toUpperCase(), R.drawable.emoji_1f417);  //boar
        addPattern(emojiPatterns, "0x" + "1f435".toUpperCase(), R.drawable.emoji_1f435);  //monkey_face
        addPattern(emojiPatterns, "0x" + "1f412".toUpperCase(), R.drawable.emoji_1f412);  //monkey
        addPattern(emojiPatterns, "0x" + "1f434".toUpperCase(), R.drawable.emoji_1f434);  //horse
        addPattern(emojiPatterns, "0x" + "1f411".toUpperCase(), R.drawable.emoji_1f411);  //sheep
        addPattern(emojiPatterns, "0x" + "1f418".toUpperCase(), R.drawable.emoji_1f418);  //elephant
        addPattern(emojiPatterns, "0x" + "1f43c".toUpperCase(), R.drawable.emoji_1f43c);  //panda_face
        addPattern(emojiPatterns, "0x" + "1f427".toUpperCase(), R.drawable.emoji_1f427);  //penguin
        addPattern(emojiPatterns, "0x" + "1f426".toUpperCase(), R.drawable.emoji_1f426);  //bird
        addPattern(emojiPatterns, "0x" + "1f424".toUpperCase(), R.drawable.emoji_1f424);  //baby_chick
        addPattern(emojiPatterns, "0x" + "1f425".toUpperCase(), R.drawable.emoji_1f425);  //hatched_chick
        addPattern(emojiPatterns, "0x" + "1f423".toUpperCase(), R.drawable.emoji_1f423);  //hatching_chick
        addPattern(emojiPatterns, "0x" + "1f414".toUpperCase(), R.drawable.emoji_1f414);  //chicken
        addPattern(emojiPatterns, "0x" + "1f40d".toUpperCase(), R.drawable.emoji_1f40d);  //snake
        addPattern(emojiPatterns, "0x" + "1f422".toUpperCase(), R.drawable.emoji_1f422);  //turtle
        addPattern(emojiPatterns, "0x" + "1f41b".toUpperCase(), R.drawable.emoji_1f41b);  //bug
        addPattern(emojiPatterns, "0x" + "1f41d".toUpperCase(), R.drawable.emoji_1f41d);  //honeybee
        addPattern(emojiPatterns, "0x" + "1f41c".toUpperCase(), R.drawable.emoji_1f41c);  //ant
        addPattern(emojiPatterns, "0x" + "1f41e".toUpperCase(), R.drawable.emoji_1f41e);  //lady_beetle
        addPattern(emojiPatterns, "0x" + "1f40c".toUpperCase(), R.drawable.emoji_1f40c);  //snail
        addPattern(emojiPatterns, "0x" + "1f419".toUpperCase(), R.drawable.emoji_1f419);  //octopus
        addPattern(emojiPatterns, "0x" + "1f41a".toUpperCase(), R.drawable.emoji_1f41a);  //shell
        addPattern(emojiPatterns, "0x" + "1f420".toUpperCase(), R.drawable.emoji_1f420);  //tropical_fish
        addPattern(emojiPatterns, "0x" + "1f41f".toUpperCase(), R.drawable.emoji_1f41f);  //fish
        addPattern(emojiPatterns, "0x" + "1f42c".toUpperCase(), R.drawable.emoji_1f42c);  //dolphin
        addPattern(emojiPatterns, "0x" + "1f433".toUpperCase(), R.drawable.emoji_1f433);  //whale
        addPattern(emojiPatterns, "0x" + "1f40b".toUpperCase(), R.drawable.emoji_1f40b);  //whale2
        addPattern(emojiPatterns, "0x" + "1f404".toUpperCase(), R.drawable.emoji_1f404);  //cow2
        addPattern(emojiPatterns, "0x" + "1f40f".toUpperCase(), R.drawable.emoji_1f40f);  //ram
        addPattern(emojiPatterns, "0x" + "1f400".toUpperCase(), R.drawable.emoji_1f400);  //rat
        addPattern(emojiPatterns, "0x" + "1f403".toUpperCase(), R.drawable.emoji_1f403);  //water_buffalo
        addPattern(emojiPatterns, "0x" + "1f405".toUpperCase(), R.drawable.emoji_1f405);  //tiger2
        addPattern(emojiPatterns, "0x" + "1f407".toUpperCase(), R.drawable.emoji_1f407);  //rabbit2
        addPattern(emojiPatterns, "0x" + "1f409".toUpperCase(), R.drawable.emoji_1f409);  //dragon
        addPattern(emojiPatterns, "0x" + "1f40e".toUpperCase(), R.drawable.emoji_1f40e);  //racehorse
        addPattern(emojiPatterns, "0x" + "1f410".toUpperCase(), R.drawable.emoji_1f410);  //goat
        addPattern(emojiPatterns, "0x" + "1f413".toUpperCase(), R.drawable.emoji_1f413);  //rooster
        addPattern(emojiPatterns, "0x" + "1f415".toUpperCase(), R.drawable.emoji_1f415);  //dog2
        addPattern(emojiPatterns, "0x" + "1f416".toUpperCase(), R.drawable.emoji_1f416);  //pig2
        addPattern(emojiPatterns, "0x" + "1f401".toUpperCase(), R.drawable.emoji_1f401);  //mouse2
        addPattern(emojiPatterns, "0x" + "1f402".toUpperCase(), R.drawable.emoji_1f402); //ox
        addPattern(emojiPatterns, "0x" + "1f432".toUpperCase(), R.drawable.emoji_1f432);  //dragon_face
        addPattern(emojiPatterns, "0x" + "1f421".toUpperCase(), R.drawable.emoji_1f421);  //blowfish
        addPattern(emojiPatterns, "0x" + "1f40a".toUpperCase(), R.drawable.emoji_1f40a);  //crocodile
        addPattern(emojiPatterns, "0x" + "1f42b".toUpperCase(), R.drawable.emoji_1f42b);  //camel
        addPattern(emojiPatterns, "0x" + "1f42a".toUpperCase(), R.drawable.emoji_1f42a);  //dromedary_camel
        addPattern(emojiPatterns, "0x" + "1f406".toUpperCase(), R.drawable.emoji_1f406);  //leopard
        addPattern(emojiPatterns, "0x" + "1f408".toUpperCase(), R.drawable.emoji_1f408);  //cat2
        addPattern(emojiPatterns, "0x" + "1f429".toUpperCase(), R.drawable.emoji_1f429);  //poodle
        addPattern(emojiPatterns, "0x" + "1f43e".toUpperCase(), R.drawable.emoji_1f43e);  //paw_prints
        addPattern(emojiPatterns, "0x" + "1f490".toUpperCase(), R.drawable.emoji_1f490);  //bouquet
        addPattern(emojiPatterns, "0x" + "1f338".toUpperCase(), R.drawable.emoji_1f338);  //cherry_blossom
        addPattern(emojiPatterns, "0x" + "1f337".toUpperCase(), R.drawable.emoji_1f337);  //tulip
        addPattern(emojiPatterns, "0x" + "1f340".toUpperCase(), R.drawable.emoji_1f340);  //four_leaf_clover
        addPattern(emojiPatterns, "0x" + "1f339".toUpperCase(), R.drawable.emoji_1f339);  //rose
        addPattern(emojiPatterns, "0x" + "1f33b".toUpperCase(), R.drawable.emoji_1f33b);  //sunflower
        addPattern(emojiPatterns, "0x" + "1f33a".toUpperCase(), R.drawable.emoji_1f33a);  //hibiscus
        addPattern(emojiPatterns, "0x" + "1f341".toUpperCase(), R.drawable.emoji_1f341);  //maple_leaf
        addPattern(emojiPatterns, "0x" + "1f343".toUpperCase(), R.drawable.emoji_1f343);  //leaves
        addPattern(emojiPatterns, "0x" + "1f342".toUpperCase(), R.drawable.emoji_1f342);  //fallen_leaf
        addPattern(emojiPatterns, "0x" + "1f33f".toUpperCase(), R.drawable.emoji_1f33f);  //herb
        addPattern(emojiPatterns, "0x" + "1f33e".toUpperCase(), R.drawable.emoji_1f33e);  //ear_of_rice
        addPattern(emojiPatterns, "0x" + "1f344".toUpperCase(), R.drawable.emoji_1f344);  //mushroom
        addPattern(emojiPatterns, "0x" + "1f335".toUpperCase(), R.drawable.emoji_1f335);  //cactus
        addPattern(emojiPatterns, "0x" + "1f334".toUpperCase(), R.drawable.emoji_1f334);  //palm_tree
        addPattern(emojiPatterns, "0x" + "1f332".toUpperCase(), R.drawable.emoji_1f332);  //evergreen_tree
        addPattern(emojiPatterns, "0x" + "1f333".toUpperCase(), R.drawable.emoji_1f333);  //deciduous_tree
        addPattern(emojiPatterns, "0x" + "1f330".toUpperCase(), R.drawable.emoji_1f330);  //chestnut
        addPattern(emojiPatterns, "0x" + "1f331".toUpperCase(), R.drawable.emoji_1f331);  //seedling
        addPattern(emojiPatterns, "0x" + "1f33c".toUpperCase(), R.drawable.emoji_1f33c);  //blossom
        addPattern(emojiPatterns, "0x" + "1f310".toUpperCase(), R.drawable.emoji_1f310);  //globe_with_meridians
        addPattern(emojiPatterns, "0x" + "1f31e".toUpperCase(), R.drawable.emoji_1f31e);  //sun_with_face
        addPattern(emojiPatterns, "0x" + "1f31d".toUpperCase(), R.drawable.emoji_1f31d);  //full_moon_with_face
        addPattern(emojiPatterns, "0x" + "1f31a".toUpperCase(), R.drawable.emoji_1f31a);  //new_moon_with_face
        addPattern(emojiPatterns, "0x" + "1f311".toUpperCase(), R.drawable.emoji_1f311);  //new_moon
        addPattern(emojiPatterns, "0x" + "1f312".toUpperCase(), R.drawable.emoji_1f312);  //waxing_crescent_moon
        addPattern(emojiPatterns, "0x" + "1f313".toUpperCase(), R.drawable.emoji_1f313);  //first_quarter_moon
        addPattern(emojiPatterns, "0x" + "1f314".toUpperCase(), R.drawable.emoji_1f314);  //waxing_gibbous_moon
        addPattern(emojiPatterns, "0x" + "1f315".toUpperCase(), R.drawable.emoji_1f315);  //full_moon
        addPattern(emojiPatterns, "0x" + "1f316".toUpperCase(), R.drawable.emoji_1f316);  //waning_gibbous_moon
        addPattern(emojiPatterns, "0x" + "1f317".toUpperCase(), R.drawable.emoji_1f317);  //last_quarter_moon
        addPattern(emojiPatterns, "0x" + "1f318".toUpperCase(), R.drawable.emoji_1f318);  //waning_crescent_moon
        addPattern(emojiPatterns, "0x" + "1f31c".toUpperCase(), R.drawable.emoji_1f31c);  //last_quarter_moon_with_face
        addPattern(emojiPatterns, "0x" + "1f31b".toUpperCase(), R.drawable.emoji_1f31b);  //first_quarter_moon_with_face
        addPattern(emojiPatterns, "0x" + "1f319".toUpperCase(), R.drawable.emoji_1f319);  //moon
        addPattern(emojiPatterns, "0x" + "1f30d".toUpperCase(), R.drawable.emoji_1f30d);  //earth_africa
        addPattern(emojiPatterns, "0x" + "1f30e".toUpperCase(), R.drawable.emoji_1f30e);  //earth_americas
        addPattern(emojiPatterns, "0x" + "1f30f".toUpperCase(), R.drawable.emoji_1f30f);  //earth_asia
        addPattern(emojiPatterns, "0x" + "1f30b".toUpperCase(), R.drawable.emoji_1f30b);  //volcano
        addPattern(emojiPatterns, "0x" + "1f30c".toUpperCase(), R.drawable.emoji_1f30c);  //milky_way
        addPattern(emojiPatterns, "0x" + "1f320".toUpperCase(), R.drawable.emoji_1f303);  //stars
        // 0x2B50 parses to 11088, inside the Basic Multilingual Plane, so replaceEmojiCodes emits
        // a single char. The private-use key "0xE32F" reuses this drawable, so a span over either
        // code shows the same resource even though replaceEmojiCodes gives 11088 for one and 58159
        // for the other.
        addPattern(emojiPatterns, "0x" + "2b50".toUpperCase(), R.drawable.emoji_2b50);  //star
        addPattern(emojiPatterns, "0x" + "2600".toUpperCase(), R.drawable.emoji_2600);  //sunny
        addPattern(emojiPatterns, "0x" + "26c5".toUpperCase(), R.drawable.emoji_26c5);  //partly_sunny
        addPattern(emojiPatterns, "0x" + "2601".toUpperCase(), R.drawable.emoji_2601);  //cloud
        addPattern(emojiPatterns, "0x" + "26a1".toUpperCase(), R.drawable.emoji_26a1);  //high_voltage
        addPattern(emojiPatterns, "0x" + "2614".toUpperCase(), R.drawable.emoji_2614);  //rain_umbrella
        addPattern(emojiPatterns, "0x" + "2744".toUpperCase(), R.drawable.emoji_2744);  //snowflake
        addPattern(emojiPatterns, "0x" + "26c4".toUpperCase(), R.drawable.emoji_26c4);  //snowman
        addPattern(emojiPatterns, "0x" + "1f300".toUpperCase(), R.drawable.emoji_1f300);  //cyclone
        addPattern(emojiPatterns, "0x" + "1f301".toUpperCase(), R.drawable.emoji_1f301);  //foggy
        addPattern(emojiPatterns, "0x" + "1f308".toUpperCase(), R.drawable.emoji_1f308);  //rainbow
        addPattern(emojiPatterns, "0x" + "1f30a".toUpperCase(), R.drawable.emoji_1f30a);  //ocean
        addPattern(emojiPatterns, "0x" + "1f38d".toUpperCase(), R.drawable.emoji_1f38d);  //bamboo
        addPattern(emojiPatterns, "0x" + "1f49d".toUpperCase(), R.drawable.emoji_1f49d); //gift_heart
        addPattern(emojiPatterns, "0x" + "1f38e".toUpperCase(), R.drawable.emoji_1f38e); // dolls
        addPattern(emojiPatterns, "0x" + "1f392".toUpperCase(), R.drawable.emoji_1f392);  //school_satchel
        addPattern(emojiPatterns, "0x" + "1f393".toUpperCase(), R.drawable.emoji_1f393);  //mortar_board
        addPattern(emojiPatterns, "0x" + "1f38f".toUpperCase(), R.drawable.emoji_1f38f);  //flags
        addPattern(emojiPatterns, "0x" + "1f386".toUpperCase(), R.drawable.emoji_1f386);  //fireworks
        addPattern(emojiPatterns, "0x" + "1f387".toUpperCase(), R.drawable.emoji_1f387);  //sparkler
        addPattern(emojiPatterns, "0x" + "1f390".toUpperCase(), R.drawable.emoji_1f390);  //wind_chime
        addPattern(emojiPatterns, "0x" + "1f391".toUpperCase(), R.drawable.emoji_1f391);  //rice_scene
        addPattern(emojiPatterns, "0x" + "1f383".toUpperCase(), R.drawable.emoji_1f383);  //jack_o_lantern
        addPattern(emojiPatterns, "0x" + "1f47b".toUpperCase(), R.drawable.emoji_1f47b);  //ghost
        addPattern(emojiPatterns, "0x" + "1f385".toUpperCase(), R.drawable.emoji_1f385);  //santa
        addPattern(emojiPatterns, "0x" + "1f384".toUpperCase(), R.drawable.emoji_1f384);  //christmas_tree
        addPattern(emojiPatterns, "0x" + "1f381".toUpperCase(), R.drawable.emoji_1f381);  //gift
        addPattern(emojiPatterns, "0x" + "1f38b".toUpperCase(), R.drawable.emoji_1f38b);  //tanabata_tree
        addPattern(emojiPatterns, "0x" + "1f389".toUpperCase(), R.drawable.emoji_1f389);  //tada
        addPattern(emojiPatterns, "0x" + "1f38a".toUpperCase(), R.drawable.emoji_1f38a);  //confetti_ball
        addPattern(emojiPatterns, "0x" + "1f388".toUpperCase(), R.drawable.emoji_1f388);  //balloon
        addPattern(emojiPatterns, "0x" + "1f38c".toUpperCase(), R.drawable.emoji_1f38c);  //crossed_flags
        addPattern(emojiPatterns, "0x" + "1f52e".toUpperCase(), R.drawable.emoji_1f52e);  //crystal_ball
        addPattern(emojiPatterns, "0x" + "1f3a5".toUpperCase(), R.drawable.emoji_1f3a5);  //movie_camera
        addPattern(emojiPatterns, "0x" + "1f4f7".toUpperCase(), R.drawable.emoji_1f4f7);  //camera
        addPattern(emojiPatterns, "0x" + "1f4f9".toUpperCase(), R.drawable.emoji_1f4f9);  //video_camera
        addPattern(emojiPatterns, "0x" + "1f4fc".toUpperCase(), R.drawable.emoji_1f4fc);  //vhs
        addPattern(emojiPatterns, "0x" + "1f4bf".toUpperCase(), R.drawable.emoji_1f4bf);  //cd
        addPattern(emojiPatterns, "0x" + "1f4c0".toUpperCase(), R.drawable.emoji_1f4c0);  //dvd
        addPattern(emojiPatterns, "0x" + "1f4bd".toUpperCase(), R.drawable.emoji_1f4bd);  //minidisc
        addPattern(emojiPatterns, "0x" + "1f4be".toUpperCase(), R.drawable.emoji_1f4be);  //floppy_disk
        addPattern(emojiPatterns, "0x" + "1f4bb".toUpperCase(), R.drawable.emoji_1f4bb);  //computer
        addPattern(emojiPatterns, "0x" + "1f4f1".toUpperCase(), R.drawable.emoji_1f4f1);  //iphone
        addPattern(emojiPatterns, "0x" + "260e".toUpperCase(), R.drawable.emoji_260e);  //phone
        addPattern(emojiPatterns, "0x" + "1f4de".toUpperCase(), R.drawable.emoji_1f4de);  //telephone_receiver
        addPattern(emojiPatterns, "0x" + "1f4df".toUpperCase(), R.drawable.emoji_1f4df);  //pager
        addPattern(emojiPatterns, "0x" + "1f4e0".toUpperCase(), R.drawable.emoji_1f4e0);  //fax
        addPattern(emojiPatterns, "0x" + "1f4e1".toUpperCase(), R.drawable.emoji_1f4e1);  //satellite
        addPattern(emojiPatterns, "0x" + "1f4fa".toUpperCase(), R.drawable.emoji_1f4fa);  //tv
        addPattern(emojiPatterns, "0x" + "1f4fb".toUpperCase(), R.drawable.emoji_1f4fb);  //radio
        addPattern(emojiPatterns, "0x" + "1f50a".toUpperCase(), R.drawable.emoji_1f50a);  //loud_sound
        addPattern(emojiPatterns, "0x" + "1f509".toUpperCase(), R.drawable.emoji_1f509);  //sound
        addPattern(emojiPatterns, "0x" + "1f508".toUpperCase(), R.drawable.emoji_1f508);  //speaker
        addPattern(emojiPatterns, "0x" + "1f507".toUpperCase(), R.drawable.emoji_1f507);  //mute
        addPattern(emojiPatterns, "0x" + "1f514".toUpperCase(), R.drawable.emoji_1f514);  //bell
        addPattern(emojiPatterns, "0x" + "1f515".toUpperCase(), R.drawable.emoji_1f515);  //no_bell
        addPattern(emojiPatterns, "0x" + "1f4e2".toUpperCase(), R.drawable.emoji_1f4e2);  //loudspeaker
        addPattern(emojiPatterns, "0x" + "1f4e3".toUpperCase(), R.drawable.emoji_1f4e3);  //mega
        // 0x23F3 parses to 9203, one char. The neighbouring key "0x231B" differs only in its last
        // two digits. Because every key is a complete literal of fixed length, "0x23F3" cannot
        // match inside "0x231B" or the other way round, whatever order the entries are visited in.
        addPattern(emojiPatterns, "0x" + "23f3".toUpperCase(), R.drawable.emoji_23f3);  //hourglass_flowing_sand
        addPattern(emojiPatterns, "0x" + "231b".toUpperCase(), R.drawable.emoji_231b);  //hourglass
        addPattern(emojiPatterns, "0x" + "23f0".toUpperCase(), R.drawable.emoji_23f0);  //alarm_clock
        // 0x231A parses to 8986. Its key and the "0x231B" key above share the first five
        // characters, "0x231", and differ only in the sixth. A text holding "0x231" followed by
        // any other hex digit matches neither of them.
        addPattern(emojiPatterns, "0x" + "231a".toUpperCase(), R.drawable.emoji_231a);  //watch
        addPattern(emojiPatterns, "0x" + "1f513".toUpperCase(), R.drawable.emoji_1f513); //unlock
        addPattern(emojiPatterns, "0x" + "1f512".toUpperCase(), R.drawable.emoji_1f512); //lock
        addPattern(emojiPatterns, "0x" + "1f50f".toUpperCase(), R.drawable.emoji_1f50f);  //lock_with_ink_pen
        addPattern(emojiPatterns, "0x" + "1f510".toUpperCase(), R.drawable.emoji_1f510); //closed_lock_with_key
        addPattern(emojiPatterns, "0x" + "1f511".toUpperCase(), R.drawable.emoji_1f511); //key
        addPattern(emojiPatterns, "0x" + "1f50e".toUpperCase(), R.drawable.emoji_1f50e);  //mag_right
        addPattern(emojiPatterns, "0x" + "1f4a1".toUpperCase(), R.drawable.emoji_1f4a1);  //bulb
        addPattern(emojiPatterns, "0x" + "1f526".toUpperCase(), R.drawable.emoji_1f526);  //flashlight
        addPattern(emojiPatterns, "0x" + "1f506".toUpperCase(), R.drawable.emoji_1f506);  //high_brightness
        addPattern(emojiPatterns, "0x" + "1f505".toUpperCase(), R.drawable.emoji_1f505);  //low_brightness
        addPattern(emojiPatterns, "0x" + "1f50c".toUpperCase(), R.drawable.emoji_1f50c);  //electric_plug
        addPattern(emojiPatterns, "0x" + "1f50b".toUpperCase(), R.drawable.emoji_1f50b);  //battery
        addPattern(emojiPatterns, "0x" + "1f50d".toUpperCase(), R.drawable.emoji_1f50d);  //mag
        addPattern(emojiPatterns, "0x" + "1f6c1".toUpperCase(), R.drawable.emoji_1f6c1);  //bathtub
        addPattern(emojiPatterns, "0x" + "1f6c0".toUpperCase(), R.drawable.emoji_1f6c0);  //bath
        addPattern(emojiPatterns, "0x" + "1f6bf".toUpperCase(), R.drawable.emoji_1f6bf);  //shower
        addPattern(emojiPatterns, "0x" + "1f6bd".toUpperCase(), R.drawable.emoji_1f6bd);  //toilet
        addPattern(emojiPatterns, "0x" + "1f527".toUpperCase(), R.drawable.emoji_1f527); //wrench
        addPattern(emojiPatterns, "0x" + "1f529".toUpperCase(), R.drawable.emoji_1f529);  //nut_and_bolt
        addPattern(emojiPatterns, "0x" + "1f528".toUpperCase(), R.drawable.emoji_1f528); // hammer
        addPattern(emojiPatterns, "0x" + "1f6aa".toUpperCase(), R.drawable.emoji_1f6aa);  //door
        addPattern(emojiPatterns, "0x" + "1f6ac".toUpperCase(), R.drawable.emoji_1f6ac);  //smoking
        addPattern(emojiPatterns, "0x" + "1f4a3".toUpperCase(), R.drawable.emoji_1f4a3);  //bomb
        addPattern(emojiPatterns, "0x" + "1f52b".toUpperCase(), R.drawable.emoji_1f52b);  //gun
        addPattern(emojiPatterns, "0x" + "1f52a".toUpperCase(), R.drawable.emoji_1f52a);  //hocho
        addPattern(emojiPatterns, "0x" + "1f48a".toUpperCase(), R.drawable.emoji_1f48a);  //pill
        addPattern(emojiPatterns, "0x" + "1f489".toUpperCase(), R.drawable.emoji_1f489);  //syringe
        addPattern(emojiPatterns, "0x" + "1f4b0".toUpperCase(), R.drawable.emoji_1f4b0);  //moneybag
        addPattern(emojiPatterns, "0x" + "1f4b4".toUpperCase(), R.drawable.emoji_1f4b4);  //yen
        addPattern(emojiPatterns, "0x" + "1f4b5".toUpperCase(), R.drawable.emoji_1f4b5);  //dollar
        addPattern(emojiPatterns, "0x" + "1f4b7".toUpperCase(), R.drawable.emoji_1f4b7);  //pound
        addPattern(emojiPatterns, "0x" + "1f4b6".toUpperCase(), R.drawable.emoji_1f4b6);  //euro
        addPattern(emojiPatterns, "0x" + "1f4b3".toUpperCase(), R.drawable.emoji_1f4b3);  //credit_card
        addPattern(emojiPatterns, "0x" + "1f4b8".toUpperCase(), R.drawable.emoji_1f4b8);  //money_with_wings
        addPattern(emojiPatterns, "0x" + "1f4f2".toUpperCase(), R.drawable.emoji_1f4f2);  //calling
        addPattern(emojiPatterns, "0x" + "1f4e7".toUpperCase(), R.drawable.emoji_1f4e7);  //e-mail
        addPattern(emojiPatterns, "0x" + "1f4e5".toUpperCase(), R.drawable.emoji_1f4e5);  //inbox_tray
        addPattern(emojiPatterns, "0x" + "1f4e4".toUpperCase(), R.drawable.emoji_1f4e4);  //outbox_tray
        addPattern(emojiPatterns, "0x" + "2709".toUpperCase(), R.drawable.emoji_2709);  //envelope
        addPattern(emojiPatterns, "0x" + "1f4e9".toUpperCase(), R.drawable.emoji_1f4e9);  //envelope_with_arrow
        addPattern(emojiPatterns, "0x" + "1f4e8".toUpperCase(), R.drawable.emoji_1f4e8);  //incoming_envelope
        addPattern(emojiPatterns, "0x" + "1f4ef".toUpperCase(), R.drawable.emoji_1f4ef);  //postbox
        addPattern(emojiPatterns, "0x" + "1f4eb".toUpperCase(), R.drawable.emoji_1f4eb);  //mailbox
        addPattern(emojiPatterns, "0x" + "1f4ea".toUpperCase(), R.drawable.emoji_1f4ea);  //mailbox_closed
        addPattern(emojiPatterns, "0x" + "1f4ec".toUpperCase(), R.drawable.emoji_1f4ec);  //mailbox_with_mail
        addPattern(emojiPatterns, "0x" + "1f4ed".toUpperCase(), R.drawable.emoji_1f4ed);  //mailbox_with_no_mail
        addPattern(emojiPatterns, "0x" + "1f4ee".toUpperCase(), R.drawable.emoji_1f4ee);  //postal_horn
        addPattern(emojiPatterns, "0x" + "1f4e6".toUpperCase(), R.drawable.emoji_1f4e6);  //package
        addPattern(emojiPatterns, "0x" + "1f4dd".toUpperCase(), R.drawable.emoji_1f4dd);  //memo
        addPattern(emojiPatterns, "0x" + "1f4c4".toUpperCase(), R.drawable.emoji_1f4c4);  //page_facing_up
        addPattern(emojiPatterns, "0x" + "1f4c3".toUpperCase(), R.drawable.emoji_1f4c3);  //page_with_curl
        addPattern(emojiPatterns, "0x" + "1f4d1".toUpperCase(), R.drawable.emoji_1f4d1);  //bookmark_tabs
        addPattern(emojiPatterns, "0x" + "1f4ca".toUpperCase(), R.drawable.emoji_1f4ca);  //bar_chart
        addPattern(emojiPatterns, "0x" + "1f4c8".toUpperCase(), R.drawable.emoji_1f4c8);  //chart_with_upwards_trend
        addPattern(emojiPatterns, "0x" + "1f4c9".toUpperCase(), R.drawable.emoji_1f4c9);  //chart_with_downwards_trend
        addPattern(emojiPatterns, "0x" + "1f4dc".toUpperCase(), R.drawable.emoji_1f4dc);  //scroll
        addPattern(emojiPatterns, "0x" + "1f4cb".toUpperCase(), R.drawable.emoji_1f4cb);  //clipboard
        addPattern(emojiPatterns, "0x" + "1f4c5".toUpperCase(), R.drawable.emoji_1f4c5);  //date
        addPattern(emojiPatterns, "0x" + "1f4c6".toUpperCase(), R.drawable.emoji_1f4c6);  //calendar
        addPattern(emojiPatterns, "0x" + "1f4c7".toUpperCase(), R.drawable.emoji_1f4c7);  //card_index
        addPattern(emojiPatterns, "0x" + "1f4c1".toUpperCase(), R.drawable.emoji_1f4c1);  //file_folder
        addPattern(emojiPatterns, "0x" + "1f4c2".toUpperCase(), R.drawable.emoji_1f4c2);  //open_file_folder
        addPattern(emojiPatterns, "0x" + "2702".toUpperCase(), R.drawable.emoji_2702);  //scissors
        addPattern(emojiPatterns, "0x" + "1f4cc".toUpperCase(), R.drawable.emoji_1f4cc);  //pushpin
        addPattern(emojiPatterns, "0x" + "1f4ce".toUpperCase(), R.drawable.emoji_1f4ce);  //paperclip
        addPattern(emojiPatterns, "0x" + "2712".toUpperCase(), R.drawable.emoji_2712);  //black_nib
        addPattern(emojiPatterns, "0x" + "270f".toUpperCase(), R.drawable.emoji_270f); // pencil2
        addPattern(emojiPatterns, "0x" + "1f4cf".toUpperCase(), R.drawable.emoji_1f4cf);  //straight_ruler
        addPattern(emojiPatterns, "0x" + "1f4d0".toUpperCase(), R.drawable.emoji_1f4d0);  //triangular_ruler
        addPattern(emojiPatterns, "0x" + "1f4d5".toUpperCase(), R.drawable.emoji_1f4d5);  //closed_book
        addPattern(emojiPatterns, "0x" + "1f4d7".toUpperCase(), R.drawable.emoji_1f4d7);  //green_book
        addPattern(emojiPatterns, "0x" + "1f4d8".toUpperCase(), R.drawable.emoji_1f4d8);  //blue_book
        addPattern(emojiPatterns, "0x" + "1f4d9".toUpperCase(), R.drawable.emoji_1f4d9);  //orange_book
        addPattern(emojiPatterns, "0x" + "1f4d3".toUpperCase(), R.drawable.emoji_1f4d3);  //notebook
        addPattern(emojiPatterns, "0x" + "1f4d4".toUpperCase(), R.drawable.emoji_1f4d4);  //notebook_with_decorative_cover
        addPattern(emojiPatterns, "0x" + "1f4d2".toUpperCase(), R.drawable.emoji_1f4d2);  //ledger
        addPattern(emojiPatterns, "0x" + "1f4da".toUpperCase(), R.drawable.emoji_1f4da);  //books
        addPattern(emojiPatterns, "0x" + "1f4d6".toUpperCase(), R.drawable.emoji_1f4d6);  //book
        addPattern(emojiPatterns, "0x" + "1f516".toUpperCase(), R.drawable.emoji_1f516);  //bookmark
        addPattern(emojiPatterns, "0x" + "1f4db".toUpperCase(), R.drawable.emoji_1f4db);  //name_badge
        addPattern(emojiPatterns, "0x" + "1f52c".toUpperCase(), R.drawable.emoji_1f52c);  //microscope
        addPattern(emojiPatterns, "0x" + "1f52d".toUpperCase(), R.drawable.emoji_1f52d);  //telescope
        addPattern(emojiPatterns, "0x" + "1f4f0".toUpperCase(), R.drawable.emoji_1f4f0);  //newspaper
        addPattern(emojiPatterns, "0x" + "1f3a8".toUpperCase(), R.drawable.emoji_1f3a8);  //art
        addPattern(emojiPatterns, "0x" + "1f3ac".toUpperCase(), R.drawable.emoji_1f3ac);  //clapper
        addPattern(emojiPatterns, "0x" + "1f3a4".toUpperCase(), R.drawable.emoji_1f3a4);  //microphone
        addPattern(emojiPatterns, "0x" + "1f3a7".toUpperCase(), R.drawable.emoji_1f3a7);  //headphones
        addPattern(emojiPatterns, "0x" + "1f3bc".toUpperCase(), R.drawable.emoji_1f3bc);  //musical_score
        addPattern(emojiPatterns, "0x" + "1f3b5".toUpperCase(), R.drawable.emoji_1f3b5);  //musical_note
        addPattern(emojiPatterns, "0x" + "1f3b6".toUpperCase(), R.drawable.emoji_1f3b6);  //notes
        addPattern(emojiPatterns, "0x" + "1f3b9".toUpperCase(), R.drawable.emoji_1f3b9);  //musical_keyboard
        addPattern(emojiPatterns, "0x" + "1f3bb".toUpperCase(), R.drawable.emoji_1f3bb);  //violin
        addPattern(emojiPatterns, "0x" + "1f3ba".toUpperCase(), R.drawable.emoji_1f3ba);  //trumpet
        addPattern(emojiPatterns, "0x" + "1f3b7".toUpperCase(), R.drawable.emoji_1f3b7);  //saxophone
        addPattern(emojiPatterns, "0x" + "1f3b8".toUpperCase(), R.drawable.emoji_1f3b8);  //guitar
        addPattern(emojiPatterns, "0x" + "1f47e".toUpperCase(), R.drawable.emoji_1f47e);  //space_invader
        addPattern(emojiPatterns, "0x" + "1f3ae".toUpperCase(), R.drawable.emoji_1f3ae);  //video_game
        addPattern(emojiPatterns, "0x" + "1f0cf".toUpperCase(), R.drawable.emoji_1f0cf);  //black_joker
        addPattern(emojiPatterns, "0x" + "1f3b4".toUpperCase(), R.drawable.emoji_1f3b4);  //flower_playing_cards
        addPattern(emojiPatterns, "0x" + "1f004".toUpperCase(), R.drawable.emoji_1f004);  //mahjong
        addPattern(emojiPatterns, "0x" + "1f3b2".toUpperCase(), R.drawable.emoji_1f3b2);  //game_die
        addPattern(emojiPatterns, "0x" + "1f3af".toUpperCase(), R.drawable.emoji_1f3af);  //dart
        addPattern(emojiPatterns, "0x" + "1f3c8".toUpperCase(), R.drawable.emoji_1f3c8);  //football
        addPattern(emojiPatterns, "0x" + "1f3c0".toUpperCase(), R.drawable.emoji_1f3c0);  //basketball
        addPattern(emojiPatterns, "0x" + "26bd".toUpperCase(), R.drawable.emoji_26bd);  //soccer
        addPattern(emojiPatterns, "0x" + "26be".toUpperCase(), R.drawable.emoji_26be);  //baseball
        addPattern(emojiPatterns, "0x" + "1f3be".toUpperCase(), R.drawable.emoji_1f3be);  //tennis
        addPattern(emojiPatterns, "0x" + "1f3b1".toUpperCase(), R.drawable.emoji_1f3b1);  //8ball
        addPattern(emojiPatterns, "0x" + "1f3c9".toUpperCase(), R.drawable.emoji_1f3c9);  //rugby_football
        addPattern(emojiPatterns, "0x" + "1f3b3".toUpperCase(), R.drawable.emoji_1f3b3);  //bowling
        addPattern(emojiPatterns, "0x" + "26f3".toUpperCase(), R.drawable.emoji_26f3);  //golf
        addPattern(emojiPatterns, "0x" + "1f6b5".toUpperCase(), R.drawable.emoji_1f6b5);  //mountain_bicyclist
        addPattern(emojiPatterns, "0x" + "1f6b4".toUpperCase(), R.drawable.emoji_1f6b4);  //bicyclist
        addPattern(emojiPatterns, "0x" + "1f3c1".toUpperCase(), R.drawable.emoji_1f3c1);  //checkered_flag
        addPattern(emojiPatterns, "0x" + "1f3c7".toUpperCase(), R.drawable.emoji_1f3c7);  //horse_racing
        addPattern(emojiPatterns, "0x" + "1f3c6".toUpperCase(), R.drawable.emoji_1f3c6);  //trophy
        addPattern(emojiPatterns, "0x" + "1f3bf".toUpperCase(), R.drawable.emoji_1f3bf);  //ski
        addPattern(emojiPatterns, "0x" + "1f3c2".toUpperCase(), R.drawable.emoji_1f3c2);  //snowboarder
        addPattern(emojiPatterns, "0x" + "1f3ca".toUpperCase(), R.drawable.emoji_1f3ca);  //swimmer
        addPattern(emojiPatterns, "0x" + "1f3c4".toUpperCase(), R.drawable.emoji_1f3c4);  //surfer
        addPattern(emojiPatterns, "0x" + "1f3a3".toUpperCase(), R.drawable.emoji_1f3a3);  //fishing_pole_and_fish
        addPattern(emojiPatterns, "0x" + "2615".toUpperCase(), R.drawable.emoji_2615);  //coffee
        addPattern(emojiPatterns, "0x" + "1f375".toUpperCase(), R.drawable.emoji_1f375);  //tea
        addPattern(emojiPatterns, "0x" + "1f376".toUpperCase(), R.drawable.emoji_1f376);  //sake
        addPattern(emojiPatterns, "0x" + "1f37c".toUpperCase(), R.drawable.emoji_1f37c); //baby_bottle
        addPattern(emojiPatterns, "0x" + "1f37a".toUpperCase(), R.drawable.emoji_1f37a);  //beer
        addPattern(emojiPatterns, "0x" + "1f37b".toUpperCase(), R.drawable.emoji_1f37b);  //beers
        addPattern(emojiPatterns, "0x" + "1f378".toUpperCase(), R.drawable.emoji_1f378);  //cocktail
        addPattern(emojiPatterns, "0x" + "1f379".toUpperCase(), R.drawable.emoji_1f379);  //tropical_drink
        addPattern(emojiPatterns, "0x" + "1f377".toUpperCase(), R.drawable.emoji_1f377);  //wine_glass
        addPattern(emojiPatterns, "0x" + "1f374".toUpperCase(), R.drawable.emoji_1f374);  //fork_and_knife
        addPattern(emojiPatterns, "0x" + "1f355".toUpperCase(), R.drawable.emoji_1f355);  //pizza
        addPattern(emojiPatterns, "0x" + "1f354".toUpperCase(), R.drawable.emoji_1f354);  //hamburger
        addPattern(emojiPatterns, "0x" + "1f35f".toUpperCase(), R.drawable.emoji_1f35f);  //fries
        addPattern(emojiPatterns, "0x" + "1f357".toUpperCase(), R.drawable.emoji_1f357);  //poultry_leg
        addPattern(emojiPatterns, "0x" + "1f356".toUpperCase(), R.drawable.emoji_1f356);  //meat_on_bone
        addPattern(emojiPatterns, "0x" + "1f35d".toUpperCase(), R.drawable.emoji_1f35d);  //spaghetti
        addPattern(emojiPatterns, "0x" + "1f35b".toUpperCase(), R.drawable.emoji_1f35b);  //curry
        addPattern(emojiPatterns, "0x" + "1f364".toUpperCase(), R.drawable.emoji_1f364);  //fried_shrimp
        addPattern(emojiPatterns, "0x" + "1f371".toUpperCase(), R.drawable.emoji_1f371);  //bento
        addPattern(emojiPatterns, "0x" + "1f363".toUpperCase(), R.drawable.emoji_1f363);  //sushi
        addPattern(emojiPatterns, "0x" + "1f365".toUpperCase(), R.drawable.emoji_1f365);  //fish_cake
        addPattern(emojiPatterns, "0x" + "1f359".toUpperCase(), R.drawable.emoji_1f359);  //rice_ball
        addPattern(emojiPatterns, "0x" + "1f358".toUpperCase(), R.drawable.emoji_1f358);  //rice_cracker
        addPattern(emojiPatterns, "0x" + "1f35a".toUpperCase(), R.drawable.emoji_1f35a);  //rice
        addPattern(emojiPatterns, "0x" + "1f35c".toUpperCase(), R.drawable.emoji_1f35c);  //ramen
        addPattern(emojiPatterns, "0x" + "1f372".toUpperCase(), R.drawable.emoji_1f372);  //stew
        addPattern(emojiPatterns, "0x" + "1f362".toUpperCase(), R.drawable.emoji_1f362);  //oden
        addPattern(emojiPatterns, "0x" + "1f361".toUpperCase(), R.drawable.emoji_1f361);  //dango
        addPattern(emojiPatterns, "0x" + "1f373".toUpperCase(), R.drawable.emoji_1f373);  //egg
        addPattern(emojiPatterns, "0x" + "1f35e".toUpperCase(), R.drawable.emoji_1f35e);  //bread
        addPattern(emojiPatterns, "0x" + "1f369".toUpperCase(), R.drawable.emoji_1f369);  //doughnut
        addPattern(emojiPatterns, "0x" + "1f36e".toUpperCase(), R.drawable.emoji_1f36e);  //custard
        addPattern(emojiPatterns, "0x" + "1f366".toUpperCase(), R.drawable.emoji_1f366);  //icecream
        addPattern(emojiPatterns, "0x" + "1f368".toUpperCase(), R.drawable.emoji_1f368);  //ice_cream
        addPattern(emojiPatterns, "0x" + "1f367".toUpperCase(), R.drawable.emoji_1f367);  //shaved_ice
        addPattern(emojiPatterns, "0x" + "1f382".toUpperCase(), R.drawable.emoji_1f382);  //birthday
        addPattern(emojiPatterns, "0x" + "1f370".toUpperCase(), R.drawable.emoji_1f370);  //cake
        addPattern(emojiPatterns, "0x" + "1f36a".toUpperCase(), R.drawable.emoji_1f36a);  //cookie
        addPattern(emojiPatterns, "0x" + "1f36b".toUpperCase(), R.drawable.emoji_1f36b);  //chocolate_bar
        addPattern(emojiPatterns, "0x" + "1f36c".toUpperCase(), R.drawable.emoji_1f36c);  //candy
        addPattern(emojiPatterns, "0x" + "1f36d".toUpperCase(), R.drawable.emoji_1f36d);  //lollipop
        addPattern(emojiPatterns, "0x" + "1f36f".toUpperCase(), R.drawable.emoji_1f36f);  //honey_pot
        addPattern(emojiPatterns, "0x" + "1f34e".toUpperCase(), R.drawable.emoji_1f34e);  //apple
        addPattern(emojiPatterns, "0x" + "1f34f".toUpperCase(), R.drawable.emoji_1f34f);  //green_apple
        addPattern(emojiPatterns, "0x" + "1f34a".toUpperCase(), R.drawable.emoji_1f34a);  //tangerine
        addPattern(emojiPatterns, "0x" + "1f34b".toUpperCase(), R.drawable.emoji_1f34b);  //lemon
        addPattern(emojiPatterns, "0x" + "1f352".toUpperCase(), R.drawable.emoji_1f352);  //cherries
        addPattern(emojiPatterns, "0x" + "1f347".toUpperCase(), R.drawable.emoji_1f347);  //grapes
        addPattern(emojiPatterns, "0x" + "1f349".toUpperCase(), R.drawable.emoji_1f349);  //watermelon
        addPattern(emojiPatterns, "0x" + "1f353".toUpperCase(), R.drawable.emoji_1f353);  //strawberry
        addPattern(emojiPatterns, "0x" + "1f351".toUpperCase(), R.drawable.emoji_1f351);  //peach
        addPattern(emojiPatterns, "0x" + "1f348".toUpperCase(), R.drawable.emoji_1f348);  //melon
        addPattern(emojiPatterns, "0x" + "1f34c".toUpperCase(), R.drawable.emoji_1f34c);  //banana
        addPattern(emojiPatterns, "0x" + "1f350".toUpperCase(), R.drawable.emoji_1f350);  //pear
        addPattern(emojiPatterns, "0x" + "1f34d".toUpperCase(), R.drawable.emoji_1f34d);  //pineapple
        addPattern(emojiPatterns, "0x" + "1f360".toUpperCase(), R.drawable.emoji_1f360);  //sweet_potato
        addPattern(emojiPatterns, "0x" + "1f346".toUpperCase(), R.drawable.emoji_1f346);  //eggplant
        addPattern(emojiPatterns, "0x" + "1f345".toUpperCase(), R.drawable.emoji_1f345);  //tomato
        addPattern(emojiPatterns, "0x" + "1f33d".toUpperCase(), R.drawable.emoji_1f33d);  //corn
        addPattern(emojiPatterns, "0x" + "1f3e0".toUpperCase(), R.drawable.emoji_1f3e0);  //house
        addPattern(emojiPatterns, "0x" + "1f3e1".toUpperCase(), R.drawable.emoji_1f3e1);  //house_with_garden
        addPattern(emojiPatterns, "0x" + "1f3eb".toUpperCase(), R.drawable.emoji_1f3eb);  //school
        addPattern(emojiPatterns, "0x" + "1f3e2".toUpperCase(), R.drawable.emoji_1f3e2);  //office
        addPattern(emojiPatterns, "0x" + "1f3e3".toUpperCase(), R.drawable.emoji_1f3e3);  //post_office
        addPattern(emojiPatterns, "0x" + "1f3e5".toUpperCase(), R.drawable.emoji_1f3e5);  //hospital
        addPattern(emojiPatterns, "0x" + "1f3e6".toUpperCase(), R.drawable.emoji_1f3e6);  //bank
        addPattern(emojiPatterns, "0x" + "1f3ea".toUpperCase(), R.drawable.emoji_1f3ea);  //convenience_store
        addPattern(emojiPatterns, "0x" + "1f3e9".toUpperCase(), R.drawable.emoji_1f3e9);  //love_hotel
        addPattern(emojiPatterns, "0x" + "1f3e8".toUpperCase(), R.drawable.emoji_1f3e8);  //hotel
        addPattern(emojiPatterns, "0x" + "1f492".toUpperCase(), R.drawable.emoji_1f492);  //wedding
        addPattern(emojiPatterns, "0x" + "26ea".toUpperCase(), R.drawable.emoji_26ea);  //church
        addPattern(emojiPatterns, "0x" + "1f3ec".toUpperCase(), R.drawable.emoji_1f3ec);  //department_store
        addPattern(emojiPatterns, "0x" + "1f3e4".toUpperCase(), R.drawable.emoji_1f3e4);  //european_post_office
        addPattern(emojiPatterns, "0x" + "1f307".toUpperCase(), R.drawable.emoji_1f307);  //city_sunrise
        addPattern(emojiPatterns, "0x" + "1f306".toUpperCase(), R.drawable.emoji_1f306);  //city_sunset
        addPattern(emojiPatterns, "0x" + "1f3ef".toUpperCase(), R.drawable.emoji_1f3ef);  //japanese_castle
        addPattern(emojiPatterns, "0x" + "1f3f0".toUpperCase(), R.drawable.emoji_1f3f0);  //european_castle
        addPattern(emojiPatterns, "0x" + "26fa".toUpperCase(), R.drawable.emoji_26fa);  //tent
        addPattern(emojiPatterns, "0x" + "1f3ed".toUpperCase(), R.drawable.emoji_1f3ed);  //factory
        addPattern(emojiPatterns, "0x" + "1f5fc".toUpperCase(), R.drawable.emoji_1f5fc);  //tokyo_tower
        addPattern(emojiPatterns, "0x" + "1f5fe".toUpperCase(), R.drawable.emoji_1f5fe);  //japan
        addPattern(emojiPatterns, "0x" + "1f5fb".toUpperCase(), R.drawable.emoji_1f5fb);  //mount_fuji
        addPattern(emojiPatterns, "0x" + "1f304".toUpperCase(), R.drawable.emoji_1f304);  //sunrise_over_mountains
        addPattern(emojiPatterns, "0x" + "1f305".toUpperCase(), R.drawable.emoji_1f305);  //sunrise
        // Same drawable as the "0x1F320" key and the private-use "0xE44B" key. In addEmojiSpans
        // this entry's span is set after the "0x1F320" entry's, because it was inserted later. The
        // ranges never overlap, since the two keys differ in their last two characters.
        addPattern(emojiPatterns, "0x" + "1f303".toUpperCase(), R.drawable.emoji_1f303);  //night_with_stars
        addPattern(emojiPatterns, "0x" + "1f5fd".toUpperCase(), R.drawable.emoji_1f5fd);  //statue_of_liberty
        addPattern(emojiPatterns, "0x" + "1f309".toUpperCase(), R.drawable.emoji_1f309);  //bridge_at_night
        addPattern(emojiPatterns, "0x" + "1f3a0".toUpperCase(), R.drawable.emoji_1f3a0);  //carousel_horse
        addPattern(emojiPatterns, "0x" + "1f3a1".toUpperCase(), R.drawable.emoji_1f3a1);  //ferris_Wheel
        addPattern(emojiPatterns, "0x" + "26f2".toUpperCase(), R.drawable.emoji_26f2);  //fountain
        addPattern(emojiPatterns, "0x" + "1f3a2".toUpperCase(), R.drawable.emoji_1f3a2);  //roller_coaster
        addPattern(emojiPatterns, "0x" + "1f6a2".toUpperCase(), R.drawable.emoji_1f6a2);  //ship
        addPattern(emojiPatterns, "0x" + "26f5".toUpperCase(), R.drawable.emoji_26f5);  //boat
        addPattern(emojiPatterns, "0x" + "1f6a4".toUpperCase(), R.drawable.emoji_1f6a4);  //speedboat
        addPattern(emojiPatterns, "0x" + "1f6a3".toUpperCase(), R.drawable.emoji_1f6a3);  //rowboat
        addPattern(emojiPatterns, "0x" + "2693".toUpperCase(), R.drawable.emoji_2693);  //anchor
        addPattern(emojiPatterns, "0x" + "1f680".toUpperCase(), R.drawable.emoji_1f680);  //rocket
        addPattern(emojiPatterns, "0x" + "2708".toUpperCase(), R.drawable.emoji_2708);  //airplane
        addPattern(emojiPatterns, "0x" + "1f4ba".toUpperCase(), R.drawable.emoji_1f4ba);  //seat
        addPattern(emojiPatterns, "0x" + "1f681".toUpperCase(), R.drawable.emoji_1f681);  //helicopter
        addPattern(emojiPatterns, "0x" + "1f682".toUpperCase(), R.drawable.emoji_1f682);  //steam_locomotive
        addPattern(emojiPatterns, "0x" + "1f68a".toUpperCase(), R.drawable.emoji_1f68a);  //tram
        addPattern(emojiPatterns, "0x" + "1f689".toUpperCase(), R.drawable.emoji_1f689);  //station
        addPattern(emojiPatterns, "0x" + "1f69e".toUpperCase(), R.drawable.emoji_1f69e);  //mountain_railway
        addPattern(emojiPatterns, "0x" + "1f686".toUpperCase(), R.drawable.emoji_1f686);  //train2
        addPattern(emojiPatterns, "0x" + "1f684".toUpperCase(), R.drawable.emoji_1f684);  //bullettrain_side
        addPattern(emojiPatterns, "0x" + "1f685".toUpperCase(), R.drawable.emoji_1f685);  //bullettrain_front
        addPattern(emojiPatterns, "0x" + "1f688".toUpperCase(), R.drawable.emoji_1f688);  //light_rail
        addPattern(emojiPatterns, "0x" + "1f687".toUpperCase(), R.drawable.emoji_1f687);  //metro
        addPattern(emojiPatterns, "0x" + "1f69d".toUpperCase(), R.drawable.emoji_1f69d);  //monorail
        addPattern(emojiPatterns, "0x" + "1f68b".toUpperCase(), R.drawable.emoji_1f68b);  //train
        addPattern(emojiPatterns, "0x" + "1f683".toUpperCase(), R.drawable.emoji_1f683);  //railway_car
        addPattern(emojiPatterns, "0x" + "1f68e".toUpperCase(), R.drawable.emoji_1f68e);  //trolleybus
        addPattern(emojiPatterns, "0x" + "1f68c".toUpperCase(), R.drawable.emoji_1f68c);  //bus
        addPattern(emojiPatterns, "0x" + "1f68d".toUpperCase(), R.drawable.emoji_1f68d);  //oncoming_bus
        addPattern(emojiPatterns, "0x" + "1f699".toUpperCase(), R.drawable.emoji_1f699);  //blue_car
        addPattern(emojiPatterns, "0x" + "1f698".toUpperCase(), R.drawable.emoji_1f698);  //oncoming_automobile
        addPattern(emojiPatterns, "0x" + "1f697".toUpperCase(), R.drawable.emoji_1f697);  //car
        addPattern(emojiPatterns, "0x" + "1f695".toUpperCase(), R.drawable.emoji_1f695);  //taxi
        addPattern(emojiPatterns, "0x" + "1f696".toUpperCase(), R.drawable.emoji_1f696);  //oncoming_taxi
        addPattern(emojiPatterns, "0x" + "1f69b".toUpperCase(), R.drawable.emoji_1f69b);  //articulated_lorry
        addPattern(emojiPatterns, "0x" + "1f69a".toUpperCase(), R.drawable.emoji_1f69a);  //truck
        addPattern(emojiPatterns, "0x" + "1f6a8".toUpperCase(), R.drawable.emoji_1f6a8);  //rotating_light
        addPattern(emojiPatterns, "0x" + "1f693".toUpperCase(), R.drawable.emoji_1f693);  //police_car
        addPattern(emojiPatterns, "0x" + "1f694".toUpperCase(), R.drawable.emoji_1f694);  //oncoming_police_car
        addPattern(emojiPatterns, "0x" + "1f692".toUpperCase(), R.drawable.emoji_1f692);  //fire_engine
        addPattern(emojiPatterns, "0x" + "1f691".toUpperCase(), R.drawable.emoji_1f691);  //ambulance
        addPattern(emojiPatterns, "0x" + "1f690".toUpperCase(), R.drawable.emoji_1f690);  //minibus
        addPattern(emojiPatterns, "0x" + "1f6b2".toUpperCase(), R.drawable.emoji_1f6b2);  //bike
        addPattern(emojiPatterns, "0x" + "1f6a1".toUpperCase(), R.drawable.emoji_1f6a1);  //aerial_tramway
        addPattern(emojiPatterns, "0x" + "1f69f".toUpperCase(), R.drawable.emoji_1f69f);  //suspension_railway
        addPattern(emojiPatterns, "0x" + "1f6a0".toUpperCase(), R.drawable.emoji_1f6a0);  //mountain_cableway
        addPattern(emojiPatterns, "0x" + "1f69c".toUpperCase(), R.drawable.emoji_1f69c);  //tractor
        addPattern(emojiPatterns, "0x" + "1f488".toUpperCase(), R.drawable.emoji_1f488);  //barber
        addPattern(emojiPatterns, "0x" + "1f68f".toUpperCase(), R.drawable.emoji_1f68f);  //busstop
        addPattern(emojiPatterns, "0x" + "1f3ab".toUpperCase(), R.drawable.emoji_1f3ab);  //ticket
        addPattern(emojiPatterns, "0x" + "1f6a6".toUpperCase(), R.drawable.emoji_1f6a6);  //vertical_traffic_light
        addPattern(emojiPatterns, "0x" + "1f6a5".toUpperCase(), R.drawable.emoji_1f6a5);  //traffic_light
        addPattern(emojiPatterns, "0x" + "26a0".toUpperCase(), R.drawable.emoji_26a0);  //warning
        addPattern(emojiPatterns, "0x" + "1f6a7".toUpperCase(), R.drawable.emoji_1f6a7);  //construction
        addPattern(emojiPatterns, "0x" + "1f530".toUpperCase(), R.drawable.emoji_1f530);  //beginner
        addPattern(emojiPatterns, "0x" + "26fd".toUpperCase(), R.drawable.emoji_26fd);  //fuelpump
        addPattern(emojiPatterns, "0x" + "1f3ee".toUpperCase(), R.drawable.emoji_1f3ee);  //izakaya_lantern
        addPattern(emojiPatterns, "0x" + "1f3b0".toUpperCase(), R.drawable.emoji_1f3b0);  //slot_machine
        addPattern(emojiPatterns, "0x" + "2668".toUpperCase(), R.drawable.emoji_2668);  //hotsprings
        addPattern(emojiPatterns, "0x" + "1f5ff".toUpperCase(), R.drawable.emoji_1f5ff);  //moyai
        addPattern(emojiPatterns, "0x" + "1f3aa".toUpperCase(), R.drawable.emoji_1f3aa);  //circus_tent
        addPattern(emojiPatterns, "0x" + "1f3ad".toUpperCase(), R.drawable.emoji_1f3ad);  //performing_arts
        addPattern(emojiPatterns, "0x" + "1f4cd".toUpperCase(), R.drawable.emoji_1f4cd);  //round_pushpin
        addPattern(emojiPatterns, "0x" + "1f6a9".toUpperCase(), R.drawable.emoji_1f6a9);  //triangular_flag_on_post
        addPattern(emojiPatterns, "0x" + "1f51f".toUpperCase(), R.drawable.emoji_1f51f);  //keycap_ten
        addPattern(emojiPatterns, "0x" + "1f522".toUpperCase(), R.drawable.emoji_1f522);  //1234
        addPattern(emojiPatterns, "0x" + "1f523".toUpperCase(), R.drawable.emoji_1f523);  //symbols
        addPattern(emojiPatterns, "0x" + "2b06".toUpperCase(), R.drawable.emoji_2b06);  //arrow_up
        addPattern(emojiPatterns, "0x" + "2b07".toUpperCase(), R.drawable.emoji_2b07);  //arrow_down
        addPattern(emojiPatterns, "0x" + "2b05".toUpperCase(), R.drawable.emoji_2b05);  //arrow_left
        addPattern(emojiPatterns, "0x" + "27a1".toUpperCase(), R.drawable.emoji_27a1);  //arrow_right
        addPattern(emojiPatterns, "0x" + "1f520".toUpperCase(), R.drawable.emoji_1f520);  //capital_abcd
        addPattern(emojiPatterns, "0x" + "1f521".toUpperCase(), R.drawable.emoji_1f521);  //abcd
        addPattern(emojiPatterns, "0x" + "1f524".toUpperCase(), R.drawable.emoji_1f524);  //abc
        addPattern(emojiPatterns, "0x" + "2197".toUpperCase(), R.drawable.emoji_2197);  //arrow_upper_right
        addPattern(emojiPatterns, "0x" + "2196".toUpperCase(), R.drawable.emoji_2196);  //arrow_upper_left
        addPattern(emojiPatterns, "0x" + "2198".toUpperCase(), R.drawable.emoji_2198);  //arrow_lower_right
        addPattern(emojiPatterns, "0x" + "2199".toUpperCase(), R.drawable.emoji_2199);  //arrow_lower_left
        // 0x2194 parses to 8596, one char. Codes this low would still pass the "0x2" prefilter
        // test. A code below 0x2000 without a leading zero would start with "0x1" and also pass,
        // but would then be read as a five-digit key only if it had five digits.
        addPattern(emojiPatterns, "0x" + "2194".toUpperCase(), R.drawable.emoji_2194);  //left_right_arrow
        addPattern(emojiPatterns, "0x" + "2195".toUpperCase(), R.drawable.emoji_2195);  //arrow_up_down
        addPattern(emojiPatterns, "0x" + "1f504".toUpperCase(), R.drawable.emoji_1f504);  //arrows_counterclockwise
        addPattern(emojiPatterns, "0x" + "25c0".toUpperCase(), R.drawable.emoji_25c0);  //arrow_backward
        addPattern(emojiPatterns, "0x" + "25b6".toUpperCase(), R.drawable.emoji_25b6);  //arrow_forward
        addPattern(emojiPatterns, "0x" + "1f53c".toUpperCase(), R.drawable.emoji_1f53c);  //arrow_up_small
        addPattern(emojiPatterns, "0x" + "1f53d".toUpperCase(), R.drawable.emoji_1f53d);  //arrow_down_small
        addPattern(emojiPatterns, "0x" + "21a9".toUpperCase(), R.drawable.emoji_21a9);  //leftwards_arrow_with_hook
        addPattern(emojiPatterns, "0x" + "21aa".toUpperCase(), R.drawable.emoji_21aa);  //arrow_right_hook
        // 0x2139 parses to 8505. Four-digit keys take six characters and five-digit keys seven. A
        // four-digit code can be followed directly by more hex digits in the text and still match
        // on its first six, as "0x2139F" does here.
        addPattern(emojiPatterns, "0x" + "2139".toUpperCase(), R.drawable.emoji_2139);  //information_source
        addPattern(emojiPatterns, "0x" + "23ea".toUpperCase(), R.drawable.emoji_23ea);  //rewind
        addPattern(emojiPatterns, "0x" + "23e9".toUpperCase(), R.drawable.emoji_23e9);  //fast_forward
        addPattern(emojiPatterns, "0x" + "23eb".toUpperCase(), R.drawable.emoji_23eb);  //arrow_double_up
        addPattern(emojiPatterns, "0x" + "23ec".toUpperCase(), R.drawable.emoji_23ec);  //arrow_double_down
        // 0x2935 parses to 10549, a single char. Because String.replace in replaceEmojiCodes
        // substitutes every literal occurrence, a message with this code written three times loses
        // eighteen characters and gains three in one call.
        addPattern(emojiPatterns, "0x" + "2935".toUpperCase(), R.drawable.emoji_2935);  //arrow_heading_down
        addPattern(emojiPatterns, "0x" + "2934".toUpperCase(), R.drawable.emoji_2934);  //arrow_heading_up
        addPattern(emojiPatterns, "0x" + "1f197".toUpperCase(), R.drawable.emoji_1f197);  //ok
        addPattern(emojiPatterns, "0x" + "1f500".toUpperCase(), R.drawable.emoji_1f500);  //twisted_rightwards_arrows
        addPattern(emojiPatterns, "0x" + "1f501".toUpperCase(), R.drawable.emoji_1f501);  //repeat
        addPattern(emojiPatterns, "0x" + "1f502".toUpperCase(), R.drawable.emoji_1f502);  //repeat_one
        addPattern(emojiPatterns, "0x" + "1f195".toUpperCase(), R.drawable.emoji_1f195);  //new
        addPattern(emojiPatterns, "0x" + "1f199".toUpperCase(), R.drawable.emoji_1f199);  //up
        addPattern(emojiPatterns, "0x" + "1f192".toUpperCase(), R.drawable.emoji_1f192);  //cool
        addPattern(emojiPatterns, "0x" + "1f193".toUpperCase(), R.drawable.emoji_1f193);  //free
        addPattern(emojiPatterns, "0x" + "1f196".toUpperCase(), R.drawable.emoji_1f196);  //ng
        addPattern(emojiPatterns, "0x" + "1f4f6".toUpperCase(), R.drawable.emoji_1f4f6);  //signal_strength
        addPattern(emojiPatterns, "0x" + "1f3a6".toUpperCase(), R.drawable.emoji_1f3a6);  //cinema
        addPattern(emojiPatterns, "0x" + "1f201".toUpperCase(), R.drawable.emoji_1f201);  //koko
        addPattern(emojiPatterns, "0x" + "1f22f".toUpperCase(), R.drawable.emoji_1f22f);  //u6307
        addPattern(emojiPatterns, "0x" + "1f233".toUpperCase(), R.drawable.emoji_1f233);  //u7a7a
        addPattern(emojiPatterns, "0x" + "1f235".toUpperCase(), R.drawable.emoji_1f235);  //u6e80
        addPattern(emojiPatterns, "0x" + "1f234".toUpperCase(), R.drawable.emoji_1f234);  //u5408
        addPattern(emojiPatterns, "0x" + "1f232".toUpperCase(), R.drawable.emoji_1f232);  //u7981
        addPattern(emojiPatterns, "0x" + "1f250".toUpperCase(), R.drawable.emoji_1f250);  //ideograph_advantage
        addPattern(emojiPatterns, "0x" + "1f239".toUpperCase(), R.drawable.emoji_1f239);  //u5272
        addPattern(emojiPatterns, "0x" + "1f23a".toUpperCase(), R.drawable.emoji_1f23a);  //u55b6
        addPattern(emojiPatterns, "0x" + "1f236".toUpperCase(), R.drawable.emoji_1f236);  //u6709
        addPattern(emojiPatterns, "0x" + "1f21a".toUpperCase(), R.drawable.emoji_1f21a);  //u7121
        addPattern(emojiPatterns, "0x" + "1f6bb".toUpperCase(), R.drawable.emoji_1f6bb);  //restroom
        addPattern(emojiPatterns, "0x" + "1f6b9".toUpperCase(), R.drawable.emoji_1f6b9);  //mens
        addPattern(emojiPatterns, "0x" + "1f6ba".toUpperCase(), R.drawable.emoji_1f6ba);  //womens
        addPattern(emojiPatterns, "0x" + "1f6bc".toUpperCase(), R.drawable.emoji_1f6bc);  //baby_symbol
        addPattern(emojiPatterns, "0x" + "1f6be".toUpperCase(), R.drawable.emoji_1f6be);  //wc
        addPattern(emojiPatterns, "0x" + "1f6b0".toUpperCase(), R.drawable.emoji_1f6b0);  //potable_water
        addPattern(emojiPatterns, "0x" + "1f6ae".toUpperCase(), R.drawable.emoji_1f6ae);  //put_litter_in_its_place
        addPattern(emojiPatterns, "0x" + "1f17f".toUpperCase(), R.drawable.emoji_1f17f);  //parking
        addPattern(emojiPatterns, "0x" + "267f".toUpperCase(), R.drawable.emoji_267f);  //wheelchair
        addPattern(emojiPatterns, "0x" + "1f6ad".toUpperCase(), R.drawable.emoji_1f6ad);  //no_smoking
        addPattern(emojiPatterns, "0x" + "1f237".toUpperCase(), R.drawable.emoji_1f237);  //u6708
        addPattern(emojiPatterns, "0x" + "1f238".toUpperCase(), R.drawable.emoji_1f238);  //u7533
        addPattern(emojiPatterns, "0x" + "1f202".toUpperCase(), R.drawable.emoji_1f202);  //sa
        // 0x24C2 parses to 9410, a single char. Like every four-digit key starting with 2, this
        // one is found only after the prefilter has seen "0x2" somewhere in the text. The
        // prefilter does not check that the "0x2" it found belongs to this code.
        addPattern(emojiPatterns, "0x" + "24c2".toUpperCase(), R.drawable.emoji_24c2);  //m
        addPattern(emojiPatterns, "0x" + "1f6c2".toUpperCase(), R.drawable.emoji_1f6c2);  //passport_control
        addPattern(emojiPatterns, "0x" + "1f6c4".toUpperCase(), R.drawable.emoji_1f6c4);  //baggage_claim
        addPattern(emojiPatterns, "0x" + "1f6c5".toUpperCase(), R.drawable.emoji_1f6c5);  //left_luggage
        addPattern(emojiPatterns, "0x" + "1f6c3".toUpperCase(), R.drawable.emoji_1f6c3);  //customs
        addPattern(emojiPatterns, "0x" + "1f251".toUpperCase(), R.drawable.emoji_1f251);  //accept
        // 0x3299 parses to 12953. Keys starting with 3 after "0x" occur only among four-digit
        // codes, since five-digit ones start with 1 and private-use ones with E; they are the
        // reason for the "0x3" prefilter test. The private-use key "0xE315" shares this drawable.
        addPattern(emojiPatterns, "0x" + "3299".toUpperCase(), R.drawable.emoji_3299);  //secret
        addPattern(emojiPatterns, "0x" + "3297".toUpperCase(), R.drawable.emoji_3297);  //congratulations
        addPattern(emojiPatterns, "0x" + "1f191".toUpperCase(), R.drawable.emoji_1f191);  //cl
        addPattern(emojiPatterns, "0x" + "1f198".toUpperCase(), R.drawable.emoji_1f198);  //sos
        addPattern(emojiPatterns, "0x" + "1f194".toUpperCase(), R.drawable.emoji_1f194);  //id
        addPattern(emojiPatterns, "0x" + "1f6ab".toUpperCase(), R.drawable.emoji_1f6ab);  //no_entry_sign
        addPattern(emojiPatterns, "0x" + "1f51e".toUpperCase(), R.drawable.emoji_1f51e);  //underage
        addPattern(emojiPatterns, "0x" + "1f4f5".toUpperCase(), R.drawable.emoji_1f4f5);  //no_mobile_phones
        addPattern(emojiPatterns, "0x" + "1f6af".toUpperCase(), R.drawable.emoji_1f6af);  //do_not_litter
        addPattern(emojiPatterns, "0x" + "1f6b1".toUpperCase(), R.drawable.emoji_1f6b1);  //non_potable_water
        addPattern(emojiPatterns, "0x" + "1f6b3".toUpperCase(), R.drawable.emoji_1f6b3);  //no_bicycles
        addPattern(emojiPatterns, "0x" + "1f6b7".toUpperCase(), R.drawable.emoji_1f6b7);  //no_pedestrians
        addPattern(emojiPatterns, "0x" + "1f6b8".toUpperCase(), R.drawable.emoji_1f6b8);  //children_crossing
        addPattern(emojiPatterns, "0x" + "26d4".toUpperCase(), R.drawable.emoji_26d4);  //no_entry
        addPattern(emojiPatterns, "0x" + "2733".toUpperCase(), R.drawable.emoji_2733);  //eight_spoked_asterisk
        addPattern(emojiPatterns, "0x" + "2747".toUpperCase(), R.drawable.emoji_2747);  //sparkle
        addPattern(emojiPatterns, "0x" + "274e".toUpperCase(), R.drawable.emoji_274e);  //negative_squared_cross_mark
        addPattern(emojiPatterns, "0x" + "2705".toUpperCase(), R.drawable.emoji_2705);  //white_check_mark
        addPattern(emojiPatterns, "0x" + "2734".toUpperCase(), R.drawable.emoji_2734);  //eight_pointed_black_star
        addPattern(emojiPatterns, "0x" + "1f49f".toUpperCase(), R.drawable.emoji_1f49f);  //heart_decoration
        addPattern(emojiPatterns, "0x" + "1f19a".toUpperCase(), R.drawable.emoji_1f19a);  //vs
        addPattern(emojiPatterns, "0x" + "1f4f3".toUpperCase(), R.drawable.emoji_1f4f3);  //vibration_mode
        addPattern(emojiPatterns, "0x" + "1f4f4".toUpperCase(), R.drawable.emoji_1f4f4);  //mobile_phone_off
        addPattern(emojiPatterns, "0x" + "1f170".toUpperCase(), R.drawable.emoji_1f170);  //a
        addPattern(emojiPatterns, "0x" + "1f171".toUpperCase(), R.drawable.emoji_1f171);  //b
        addPattern(emojiPatterns, "0x" + "1f18e".toUpperCase(), R.drawable.emoji_1f18e);  //ab
        addPattern(emojiPatterns, "0x" + "1f17e".toUpperCase(), R.drawable.emoji_1f17e);  //o2
        addPattern(emojiPatterns, "0x" + "1f4a0".toUpperCase(), R.drawable.emoji_1f4a0);  //diamond_shape_with_a_dot_inside
        // 0x27BF parses to 10175, one char. The private-use key "0xE211" maps to this drawable
        // too. replaceEmojiCodes gives the two codes different characters, 10175 and 57873,
        // although addEmojiSpans shows them the same way.
        addPattern(emojiPatterns, "0x" + "27bf".toUpperCase(), R.drawable.emoji_27bf);  //loop
        addPattern(emojiPatterns, "0x" + "267b".toUpperCase(), R.drawable.emoji_267b);  //recycle
        addPattern(emojiPatterns, "0x" + "2648".toUpperCase(), R.drawable.emoji_2648);  //aries
        addPattern(emojiPatterns, "0x" + "2649".toUpperCase(), R.drawable.emoji_2649);  //taurus
        addPattern(emojiPatterns, "0x" + "264a".toUpperCase(), R.drawable.emoji_264a);  //gemini
        addPattern(emojiPatterns, "0x" + "264b".toUpperCase(), R.drawable.emoji_264b);  //cancer
        addPattern(emojiPatterns, "0x" + "264c".toUpperCase(), R.drawable.emoji_264c);  //leo
        addPattern(emojiPatterns, "0x" + "264d".toUpperCase(), R.drawable.emoji_264d);  //virgo
        addPattern(emojiPatterns, "0x" + "264e".toUpperCase(), R.drawable.emoji_264e);  //libra
        addPattern(emojiPatterns, "0x" + "264f".toUpperCase(), R.drawable.emoji_264f);  //scorpius
        addPattern(emojiPatterns, "0x" + "2650".toUpperCase(), R.drawable.emoji_2650);  //sagittarius
        addPattern(emojiPatterns, "0x" + "2651".toUpperCase(), R.drawable.emoji_2651);  //capricorn
        addPattern(emojiPatterns, "0x" + "2652".toUpperCase(), R.drawable.emoji_2652);  //aquarius
        addPattern(emojiPatterns, "0x" + "2653".toUpperCase(), R.drawable.emoji_2653);  //pisces
        addPattern(emojiPatterns, "0x" + "26ce".toUpperCase(), R.drawable.emoji_26ce);  //ophiuchus
        addPattern(emojiPatterns, "0x" + "1f52f".toUpperCase(), R.drawable.emoji_1f52f);  //six_pointed_star
        addPattern(emojiPatterns, "0x" + "1f3e7".toUpperCase(), R.drawable.emoji_1f3e7);  //atm
        addPattern(emojiPatterns, "0x" + "1f4b9".toUpperCase(), R.drawable.emoji_1f4b9);  //chart
        addPattern(emojiPatterns, "0x" + "1f4b2".toUpperCase(), R.drawable.emoji_1f4b2);  //heavy_dollar_sign
        addPattern(emojiPatterns, "0x" + "1f4b1".toUpperCase(), R.drawable.emoji_1f4b1);  //currency_exchange
        // Codes below 0x1000 are written with leading zeros, so every four-digit key has the form
        // "0x" plus four digits; that zero is what the "0x0" prefilter test looks for. Written as
        // "0xA9", the key would start with "0xA", which none of the five prefilter tests accepts,
        // so text holding only that code would be returned before any scan. 0x00A9 parses to 169,
        // a single char.
        addPattern(emojiPatterns, "0x" + "00a9".toUpperCase(), R.drawable.emoji_00a9);  //copyright
        // 0x00AE parses to 174. The lowest value any key here produces is 169, above the ASCII
        // range, so no inserted character can be an "x" or a hex digit. A rewrite by
        // replaceEmojiCodes can therefore never form a new code. The private-use key "0xE24F"
        // shares this drawable.
        addPattern(emojiPatterns, "0x" + "00ae".toUpperCase(), R.drawable.emoji_00ae);  //registered
        // 0x2122 parses to 8482. The private-use key "0xE537" at the end of the second block
        // carries the same drawable. Both codes produce the same span image, while
        // replaceEmojiCodes turns them into different characters, 8482 and 58679.
        addPattern(emojiPatterns, "0x" + "2122".toUpperCase(), R.drawable.emoji_2122);  //tm
        addPattern(emojiPatterns, "0x" + "274c".toUpperCase(), R.drawable.emoji_274c);  //x
        // 0x203C parses to 8252, one char. Matching has no boundaries on either side. Text such as
        // "A0x203CB" matches from index 1 to 7 and keeps "A" and "B" around the span or the single
        // inserted character.
        addPattern(emojiPatterns, "0x" + "203c".toUpperCase(), R.drawable.emoji_203c);  //bangbang
        addPattern(emojiPatterns, "0x" + "2049".toUpperCase(), R.drawable.emoji_2049);  //interrobang
        addPattern(emojiPatterns, "0x" + "2757".toUpperCase(), R.drawable.emoji_2757);  //exclamation
        addPattern(emojiPatterns, "0x" + "2753".toUpperCase(), R.drawable.emoji_2753);  //question
        addPattern(emojiPatterns, "0x" + "2755".toUpperCase(), R.drawable.emoji_2755);  //grey_exclamation
        addPattern(emojiPatterns, "0x" + "2754".toUpperCase(), R.drawable.emoji_2754);  //grey_question
        addPattern(emojiPatterns, "0x" + "2b55".toUpperCase(), R.drawable.emoji_2b55);  //o
        addPattern(emojiPatterns, "0x" + "1f51d".toUpperCase(), R.drawable.emoji_1f51d);  //top
        addPattern(emojiPatterns, "0x" + "1f51a".toUpperCase(), R.drawable.emoji_1f51a);  //end
        addPattern(emojiPatterns, "0x" + "1f519".toUpperCase(), R.drawable.emoji_1f519);  //back
        addPattern(emojiPatterns, "0x" + "1f51b".toUpperCase(), R.drawable.emoji_1f51b);  //on
        addPattern(emojiPatterns, "0x" + "1f51c".toUpperCase(), R.drawable.emoji_1f51c);  //soon
        addPattern(emojiPatterns, "0x" + "1f503".toUpperCase(), R.drawable.emoji_1f503);  //arrows_clockwise
        addPattern(emojiPatterns, "0x" + "1f55b".toUpperCase(), R.drawable.emoji_1f55b);  //clock12
        addPattern(emojiPatterns, "0x" + "1f567".toUpperCase(), R.drawable.emoji_1f567);  //clock1230
        addPattern(emojiPatterns, "0x" + "1f550".toUpperCase(), R.drawable.emoji_1f550);  //clock1
        addPattern(emojiPatterns, "0x" + "1f55c".toUpperCase(), R.drawable.emoji_1f55c);  //clock130
        addPattern(emojiPatterns, "0x" + "1f551".toUpperCase(), R.drawable.emoji_1f551);  //clock2
        addPattern(emojiPatterns, "0x" + "1f55d".toUpperCase(), R.drawable.emoji_1f55d);  //clock230
        addPattern(emojiPatterns, "0x" + "1f552".toUpperCase(), R.drawable.emoji_1f552);  //clock3
        addPattern(emojiPatterns, "0x" + "1f55e".toUpperCase(), R.drawable.emoji_1f55e);  //clock330
        addPattern(emojiPatterns, "0x" + "1f553".toUpperCase(), R.drawable.emoji_1f553);  //clock4
        addPattern(emojiPatterns, "0x" + "1f55f".toUpperCase(), R.drawable.emoji_1f55f);  //clock430
        addPattern(emojiPatterns, "0x" + "1f554".toUpperCase(), R.drawable.emoji_1f554);  //clock5
        addPattern(emojiPatterns, "0x" + "1f560".toUpperCase(), R.drawable.emoji_1f560);  //clock530
        addPattern(emojiPatterns, "0x" + "1f555".toUpperCase(), R.drawable.emoji_1f555);  //clock6
        addPattern(emojiPatterns, "0x" + "1f556".toUpperCase(), R.drawable.emoji_1f556);  //clock7
        addPattern(emojiPatterns, "0x" + "1f557".toUpperCase(), R.drawable.emoji_1f557);  //clock8
        addPattern(emojiPatterns, "0x" + "1f558".toUpperCase(), R.drawable.emoji_1f558);  //clock9
        addPattern(emojiPatterns, "0x" + "1f559".toUpperCase(), R.drawable.emoji_1f559);  //clock10
        addPattern(emojiPatterns, "0x" + "1f55a".toUpperCase(), R.drawable.emoji_1f55a);  //clock11
        addPattern(emojiPatterns, "0x" + "1f561".toUpperCase(), R.drawable.emoji_1f561);  //clock630
        addPattern(emojiPatterns, "0x" + "1f562".toUpperCase(), R.drawable.emoji_1f562);  //clock730
        addPattern(emojiPatterns, "0x" + "1f563".toUpperCase(), R.drawable.emoji_1f563);  //clock830
        addPattern(emojiPatterns, "0x" + "1f564".toUpperCase(), R.drawable.emoji_1f564);  //clock930
        addPattern(emojiPatterns, "0x" + "1f565".toUpperCase(), R.drawable.emoji_1f565);  //clock1030
        addPattern(emojiPatterns, "0x" + "1f566".toUpperCase(), R.drawable.emoji_1f566);  //clock1130
        addPattern(emojiPatterns, "0x" + "2716".toUpperCase(), R.drawable.emoji_2716);  //heavy_multiplication_x
        addPattern(emojiPatterns, "0x" + "2795".toUpperCase(), R.drawable.emoji_2795);  //heavy_plus_sign
        addPattern(emojiPatterns, "0x" + "2796".toUpperCase(), R.drawable.emoji_2796);  //heavy_minus_sign
        addPattern(emojiPatterns, "0x" + "2797".toUpperCase(), R.drawable.emoji_2797);  //heavy_division_sign
        addPattern(emojiPatterns, "0x" + "2660".toUpperCase(), R.drawable.emoji_2660);  //spades
        addPattern(emojiPatterns, "0x" + "2665".toUpperCase(), R.drawable.emoji_2665);  //hearts
        addPattern(emojiPatterns, "0x" + "2663".toUpperCase(), R.drawable.emoji_2663);  //clubs
        addPattern(emojiPatterns, "0x" + "2666".toUpperCase(), R.drawable.emoji_2666);  //diamonds
        addPattern(emojiPatterns, "0x" + "1f4ae".toUpperCase(), R.drawable.emoji_1f4ae);  //white_flower
        addPattern(emojiPatterns, "0x" + "1f4af".toUpperCase(), R.drawable.emoji_1f4af);  //100
        addPattern(emojiPatterns, "0x" + "2714".toUpperCase(), R.drawable.emoji_2714);  //heavy_check_mark
        addPattern(emojiPatterns, "0x" + "2611".toUpperCase(), R.drawable.emoji_2611);  //ballot_box_with_check
        addPattern(emojiPatterns, "0x" + "1f518".toUpperCase(), R.drawable.emoji_1f518);  //radio_button
        addPattern(emojiPatterns, "0x" + "1f517".toUpperCase(), R.drawable.emoji_1f517);  //link
        addPattern(emojiPatterns, "0x" + "27b0".toUpperCase(), R.drawable.emoji_27b0);  //curly_loop
        // 0x3030 parses to 12336, one char. This key and the "0x303D" key below share "0x303" and
        // differ only in the last digit. Each matches only its own six-character literal, so
        // neither is ever found inside the other.
        addPattern(emojiPatterns, "0x" + "3030".toUpperCase(), R.drawable.emoji_3030);  //wavy_dash
        // 0x303D parses to 12349. The private-use key "0xE12C" reuses this drawable. That
        // private-use code becomes the single char 57644 in replaceEmojiCodes, not 12349.
        addPattern(emojiPatterns, "0x" + "303d".toUpperCase(), R.drawable.emoji_303d);  //part_alternation_mark
        addPattern(emojiPatterns, "0x" + "1f531".toUpperCase(), R.drawable.emoji_1f531);  //trident
        addPattern(emojiPatterns, "0x" + "25fc".toUpperCase(), R.drawable.emoji_25fc);  //black_medium_square
        addPattern(emojiPatterns, "0x" + "25fb".toUpperCase(), R.drawable.emoji_25fb);  //white_medium_square
        addPattern(emojiPatterns, "0x" + "25fe".toUpperCase(), R.drawable.emoji_25fe);  //black_medium_small_square
        addPattern(emojiPatterns, "0x" + "25fd".toUpperCase(), R.drawable.emoji_25fd);  //white_medium_small_square
        // 0x25AA parses to 9642. Keys in this run differ only in their last hex digit. A text with
        // "0x25A" followed by a digit that has no key, such as 0, passes the prefilter and is
        // scanned in full without producing any span or replacement.
        addPattern(emojiPatterns, "0x" + "25aa".toUpperCase(), R.drawable.emoji_25aa);  //black_small_square
        addPattern(emojiPatterns, "0x" + "25ab".toUpperCase(), R.drawable.emoji_25ab);  //white_small_square
        addPattern(emojiPatterns, "0x" + "1f53a".toUpperCase(), R.drawable.emoji_1f53a);  //small_red_triangle
        addPattern(emojiPatterns, "0x" + "1f532".toUpperCase(), R.drawable.emoji_1f532);  //black_square_button
        addPattern(emojiPatterns, "0x" + "1f533".toUpperCase(), R.drawable.emoji_1f533);  //white_square_button
        addPattern(emojiPatterns, "0x" + "26ab".toUpperCase(), R.drawable.emoji_26ab);  //black_circle
        addPattern(emojiPatterns, "0x" + "26aa".toUpperCase(), R.drawable.emoji_26aa);  //white_circle
        addPattern(emojiPatterns, "0x" + "1f534".toUpperCase(), R.drawable.emoji_1f534);  //red_circle
        addPattern(emojiPatterns, "0x" + "1f535".toUpperCase(), R.drawable.emoji_1f535);  //large_blue_circle
        addPattern(emojiPatterns, "0x" + "1f53b".toUpperCase(), R.drawable.emoji_1f53b);  //small_red_triangle_down
        addPattern(emojiPatterns, "0x" + "2b1c".toUpperCase(), R.drawable.emoji_2b1c);  //white_large_square
        // 0x2B1B parses to 11035, one char. Upper case matters here twice: the text must contain
        // "0x2B1B", and "0x2b1b" matches neither this key nor any other.
        addPattern(emojiPatterns, "0x" + "2b1b".toUpperCase(), R.drawable.emoji_2b1b);  //black_large_square
        addPattern(emojiPatterns, "0x" + "1f536".toUpperCase(), R.drawable.emoji_1f536);  //large_orange_diamond
        addPattern(emojiPatterns, "0x" + "1f537".toUpperCase(), R.drawable.emoji_1f537);  //large_blue_diamond
        addPattern(emojiPatterns, "0x" + "1f538".toUpperCase(), R.drawable.emoji_1f538);  //small_orange_diamond
        addPattern(emojiPatterns, "0x" + "1f539".toUpperCase(), R.drawable.emoji_1f539);  //small_blue_diamond

        //SoftBank emoji

        addPattern(emojiPatterns, "0x" + "e001".toUpperCase(), R.drawable.emoji_1f466);
        // Start of the private-use codes. Their hex part begins with E and is caught only by the
        // upper-case "0xE" prefilter test. The value is a drawable named after a standard code, so
        // addEmojiSpans shows that resource. replaceEmojiCodes ignores the value and inserts
        // U+E001 itself, 0xE001 = 57345, one char, rather than the standard emoji the drawable is
        // named for.
        addPattern(emojiPatterns, "0x" + "e002".toUpperCase(), R.drawable.emoji_1f467);
        addPattern(emojiPatterns, "0x" + "e003".toUpperCase(), R.drawable.emoji_1f48b);
        addPattern(emojiPatterns, "0x" + "e004".toUpperCase(), R.drawable.emoji_1f468);
        addPattern(emojiPatterns, "0x" + "e005".toUpperCase(), R.drawable.emoji_1f469);
        addPattern(emojiPatterns, "0x" + "e006".toUpperCase(), R.drawable.emoji_1f455);
        addPattern(emojiPatterns, "0x" + "e007".toUpperCase(), R.drawable.emoji_1f45e);
        addPattern(emojiPatterns, "0x" + "e008".toUpperCase(), R.drawable.emoji_1f4f7);
        addPattern(emojiPatterns, "0x" + "e009".toUpperCase(), R.drawable.emoji_1f4de);
        addPattern(emojiPatterns, "0x" + "e00a".toUpperCase(), R.drawable.emoji_1f4f1);
        addPattern(emojiPatterns, "0x" + "e00b".toUpperCase(), R.drawable.emoji_1f4e0);
        addPattern(emojiPatterns, "0x" + "e00c".toUpperCase(), R.drawable.emoji_1f4bb);
        addPattern(emojiPatterns, "0x" + "e00d".toUpperCase(), R.drawable.emoji_1f44a);
        addPattern(emojiPatterns, "0x" + "e00e".toUpperCase(), R.drawable.emoji_1f44d);
        // 0xE00F parses to 57359. All private-use keys lie between 0xE000 and 0xFFFF, so each
        // becomes exactly one char in replaceEmojiCodes, and every six-character key shrinks the
        // text by five characters per occurrence.
        addPattern(emojiPatterns, "0x" + "e00f".toUpperCase(), R.drawable.emoji_261d);
        addPattern(emojiPatterns, "0x" + "e010".toUpperCase(), R.drawable.emoji_270a);
        addPattern(emojiPatterns, "0x" + "e011".toUpperCase(), R.drawable.emoji_270c);
        addPattern(emojiPatterns, "0x" + "e012".toUpperCase(), R.drawable.emoji_1f64b);
        addPattern(emojiPatterns, "0x" + "e013".toUpperCase(), R.drawable.emoji_1f3bf);
        addPattern(emojiPatterns, "0x" + "e014".toUpperCase(), R.drawable.emoji_26f3);
        addPattern(emojiPatterns, "0x" + "e015".toUpperCase(), R.drawable.emoji_1f3be);
        addPattern(emojiPatterns, "0x" + "e016".toUpperCase(), R.drawable.emoji_26be);
        addPattern(emojiPatterns, "0x" + "e017".toUpperCase(), R.drawable.emoji_1f3c4);
        addPattern(emojiPatterns, "0x" + "e018".toUpperCase(), R.drawable.emoji_26bd);
        addPattern(emojiPatterns, "0x" + "e019".toUpperCase(), R.drawable.emoji_1f3a3);
        addPattern(emojiPatterns, "0x" + "e01a".toUpperCase(), R.drawable.emoji_1f434);
        addPattern(emojiPatterns, "0x" + "e01b".toUpperCase(), R.drawable.emoji_1f697);
        addPattern(emojiPatterns, "0x" + "e01c".toUpperCase(), R.drawable.emoji_26f5);
        addPattern(emojiPatterns, "0x" + "e01d".toUpperCase(), R.drawable.emoji_2708);
        addPattern(emojiPatterns, "0x" + "e01e".toUpperCase(), R.drawable.emoji_1f683);
        addPattern(emojiPatterns, "0x" + "e01f".toUpperCase(), R.drawable.emoji_1f685);
        addPattern(emojiPatterns, "0x" + "e020".toUpperCase(), R.drawable.emoji_2753);
        addPattern(emojiPatterns, "0x" + "e021".toUpperCase(), R.drawable.emoji_2757);
        // This private-use code shares its drawable with the standard "0x2764" entry. In a
        // Spannable holding both "0xE022" and "0x2764", each code gets its own span with the same
        // drawable id. The "0x2764" span is set first, because that entry is earlier in the map.
        addPattern(emojiPatterns, "0x" + "e022".toUpperCase(), R.drawable.emoji_2764);
        addPattern(emojiPatterns, "0x" + "e023".toUpperCase(), R.drawable.emoji_1f494);
        addPattern(emojiPatterns, "0x" + "e024".toUpperCase(), R.drawable.emoji_1f550);
        addPattern(emojiPatterns, "0x" + "e025".toUpperCase(), R.drawable.emoji_1f551);
        addPattern(emojiPatterns, "0x" + "e026".toUpperCase(), R.drawable.emoji_1f552);
        addPattern(emojiPatterns, "0x" + "e027".toUpperCase(), R.drawable.emoji_1f553);
        addPattern(emojiPatterns, "0x" + "e028".toUpperCase(), R.drawable.emoji_1f554);
        addPattern(emojiPatterns, "0x" + "e029".toUpperCase(), R.drawable.emoji_1f555);
        addPattern(emojiPatterns, "0x" + "e02a".toUpperCase(), R.drawable.emoji_1f556);
        addPattern(emojiPatterns, "0x" + "e02b".toUpperCase(), R.drawable.emoji_1f557);
        addPattern(emojiPatterns, "0x" + "e02c".toUpperCase(), R.drawable.emoji_1f558);
        addPattern(emojiPatterns, "0x" + "e02d".toUpperCase(), R.drawable.emoji_1f559);
        addPattern(emojiPatterns, "0x" + "e02e".toUpperCase(), R.drawable.emoji_1f55a);
        addPattern(emojiPatterns, "0x" + "e02f".toUpperCase(), R.drawable.emoji_1f55b);
        addPattern(emojiPatterns, "0x" + "e030".toUpperCase(), R.drawable.emoji_1f338);
        addPattern(emojiPatterns, "0x" + "e031".toUpperCase(), R.drawable.emoji_1f531);
        addPattern(emojiPatterns, "0x" + "e032".toUpperCase(), R.drawable.emoji_1f339);
        addPattern(emojiPatterns, "0x" + "e033".toUpperCase(), R.drawable.emoji_1f384);
        addPattern(emojiPatterns, "0x" + "e034".toUpperCase(), R.drawable.emoji_1f48d);
        addPattern(emojiPatterns, "0x" + "e035".toUpperCase(), R.drawable.emoji_1f48e);
        addPattern(emojiPatterns, "0x" + "e036".toUpperCase(), R.drawable.emoji_1f3e0);
        addPattern(emojiPatterns, "0x" + "e037".toUpperCase(), R.drawable.emoji_26ea);
        addPattern(emojiPatterns, "0x" + "e038".toUpperCase(), R.drawable.emoji_1f3e2);
        addPattern(emojiPatterns, "0x" + "e039".toUpperCase(), R.drawable.emoji_1f689);
        addPattern(emojiPatterns, "0x" + "e03a".toUpperCase(), R.drawable.emoji_26fd);
        addPattern(emojiPatterns, "0x" + "e03b".toUpperCase(), R.drawable.emoji_1f5fb);
        addPattern(emojiPatterns, "0x" + "e03c".toUpperCase(), R.drawable.emoji_1f3a4);
        addPattern(emojiPatterns, "0x" + "e03d".toUpperCase(), R.drawable.emoji_1f3a5);
        addPattern(emojiPatterns, "0x" + "e03e".toUpperCase(), R.drawable.emoji_1f3b5);
        addPattern(emojiPatterns, "0x" + "e03f".toUpperCase(), R.drawable.emoji_1f511);
        addPattern(emojiPatterns, "0x" + "e040".toUpperCase(), R.drawable.emoji_1f3b7);
        addPattern(emojiPatterns, "0x" + "e041".toUpperCase(), R.drawable.emoji_1f3b8);
        addPattern(emojiPatterns, "0x" + "e042".toUpperCase(), R.drawable.emoji_1f3ba);
        addPattern(emojiPatterns, "0x" + "e043".toUpperCase(), R.drawable.emoji_1f374);
        addPattern(emojiPatterns, "0x" + "e044".toUpperCase(), R.drawable.emoji_1f377);
        addPattern(emojiPatterns, "0x" + "e045".toUpperCase(), R.drawable.emoji_2615);
        addPattern(emojiPatterns, "0x" + "e046".toUpperCase(), R.drawable.emoji_1f370);
        addPattern(emojiPatterns, "0x" + "e047".toUpperCase(), R.drawable.emoji_1f37a);
        addPattern(emojiPatterns, "0x" + "e048".toUpperCase(), R.drawable.emoji_26c4);
        addPattern(emojiPatterns, "0x" + "e049".toUpperCase(), R.drawable.emoji_2601);
        addPattern(emojiPatterns, "0x" + "e04a".toUpperCase(), R.drawable.emoji_2600);
        addPattern(emojiPatterns, "0x" + "e04b".toUpperCase(), R.drawable.emoji_2614);
        addPattern(emojiPatterns, "0x" + "e04c".toUpperCase(), R.drawable.emoji_1f313);
        addPattern(emojiPatterns, "0x" + "e04d".toUpperCase(), R.drawable.emoji_1f304);
        addPattern(emojiPatterns, "0x" + "e04e".toUpperCase(), R.drawable.emoji_1f47c);
        addPattern(emojiPatterns, "0x" + "e04f".toUpperCase(), R.drawable.emoji_1f431);
        addPattern(emojiPatterns, "0x" + "e050".toUpperCase(), R.drawable.emoji_1f42f);
        addPattern(emojiPatterns, "0x" + "e051".toUpperCase(), R.drawable.emoji_1f43b);
        addPattern(emojiPatterns, "0x" + "e052".toUpperCase(), R.drawable.emoji_1f429);
        addPattern(emojiPatterns, "0x" + "e053".toUpperCase(), R.drawable.emoji_1f42d);
        addPattern(emojiPatterns, "0x" + "e054".toUpperCase(), R.drawable.emoji_1f433);
        addPattern(emojiPatterns, "0x" + "e055".toUpperCase(), R.drawable.emoji_1f427);
        addPattern(emojiPatterns, "0x" + "e056".toUpperCase(), R.drawable.emoji_1f60a);
        addPattern(emojiPatterns, "0x" + "e057".toUpperCase(), R.drawable.emoji_1f603);
        addPattern(emojiPatterns, "0x" + "e058".toUpperCase(), R.drawable.emoji_1f61e);
        addPattern(emojiPatterns, "0x" + "e059".toUpperCase(), R.drawable.emoji_1f620);
        // 0xE05A parses to 57434. It is the last key of this run of the block; the next key is
        // "0xE101". Codes in between have no entry, so text such as "0xE060" passes the prefilter,
        // is checked against every entry and is left unchanged.
        addPattern(emojiPatterns, "0x" + "e05a".toUpperCase(), R.drawable.emoji_1f4a9);
        // 0xE101 parses to 57601. Like every private-use key, it matches only when written with an
        // upper-case E. A lower-case "0xe101" fails the prefilter in both methods and comes
        // through untouched.
        addPattern(emojiPatterns, "0x" + "e101".toUpperCase(), R.drawable.emoji_1f4ea);
        addPattern(emojiPatterns, "0x" + "e102".toUpperCase(), R.drawable.emoji_1f4ee);
        addPattern(emojiPatterns, "0x" + "e103".toUpperCase(), R.drawable.emoji_1f4e7);
        addPattern(emojiPatterns, "0x" + "e104".toUpperCase(), R.drawable.emoji_1f4f2);
        addPattern(emojiPatterns, "0x" + "e105".toUpperCase(), R.drawable.emoji_1f61c);
        addPattern(emojiPatterns, "0x" + "e106".toUpperCase(), R.drawable.emoji_1f60d);
        addPattern(emojiPatterns, "0x" + "e107".toUpperCase(), R.drawable.emoji_1f631);
        addPattern(emojiPatterns, "0x" + "e108".toUpperCase(), R.drawable.emoji_1f613);
        addPattern(emojiPatterns, "0x" + "e109".toUpperCase(), R.drawable.emoji_1f435);
        addPattern(emojiPatterns, "0x" + "e10a".toUpperCase(), R.drawable.emoji_1f419);
        addPattern(emojiPatterns, "0x" + "e10b".toUpperCase(), R.drawable.emoji_1f437);
        addPattern(emojiPatterns, "0x" + "e10c".toUpperCase(), R.drawable.emoji_1f47d);
        addPattern(emojiPatterns, "0x" + "e10d".toUpperCase(), R.drawable.emoji_1f680);
        addPattern(emojiPatterns, "0x" + "e10e".toUpperCase(), R.drawable.emoji_1f451);
        addPattern(emojiPatterns, "0x" + "e10f".toUpperCase(), R.drawable.emoji_1f4a1);
        addPattern(emojiPatterns, "0x" + "e110".toUpperCase(), R.drawable.emoji_1f331);
        addPattern(emojiPatterns, "0x" + "e111".toUpperCase(), R.drawable.emoji_1f48f);
        addPattern(emojiPatterns, "0x" + "e112".toUpperCase(), R.drawable.emoji_1f381);
        addPattern(emojiPatterns, "0x" + "e113".toUpperCase(), R.drawable.emoji_1f52b);
        addPattern(emojiPatterns, "0x" + "e114".toUpperCase(), R.drawable.emoji_1f50d);
        addPattern(emojiPatterns, "0x" + "e115".toUpperCase(), R.drawable.emoji_1f3c3);
        addPattern(emojiPatterns, "0x" + "e116".toUpperCase(), R.drawable.emoji_1f528);
        addPattern(emojiPatterns, "0x" + "e117".toUpperCase(), R.drawable.emoji_1f386);
        addPattern(emojiPatterns, "0x" + "e118".toUpperCase(), R.drawable.emoji_1f341);
        addPattern(emojiPatterns, "0x" + "e119".toUpperCase(), R.drawable.emoji_1f342);
        addPattern(emojiPatterns, "0x" + "e11a".toUpperCase(), R.drawable.emoji_1f47f);
        addPattern(emojiPatterns, "0x" + "e11b".toUpperCase(), R.drawable.emoji_1f47b);
        addPattern(emojiPatterns, "0x" + "e11c".toUpperCase(), R.drawable.emoji_1f480);
        addPattern(emojiPatterns, "0x" + "e11d".toUpperCase(), R.drawable.emoji_1f525);
        addPattern(emojiPatterns, "0x" + "e11e".toUpperCase(), R.drawable.emoji_1f4bc);
        addPattern(emojiPatterns, "0x" + "e11f".toUpperCase(), R.drawable.emoji_1f4ba);
        addPattern(emojiPatterns, "0x" + "e120".toUpperCase(), R.drawable.emoji_1f354);
        addPattern(emojiPatterns, "0x" + "e121".toUpperCase(), R.drawable.emoji_26f2);
        addPattern(emojiPatterns, "0x" + "e122".toUpperCase(), R.drawable.emoji_26fa);
        addPattern(emojiPatterns, "0x" + "e123".toUpperCase(), R.drawable.emoji_2668);
        addPattern(emojiPatterns, "0x" + "e124".toUpperCase(), R.drawable.emoji_1f3a1);
        addPattern(emojiPatterns, "0x" + "e125".toUpperCase(), R.drawable.emoji_1f3ab);
        addPattern(emojiPatterns, "0x" + "e126".toUpperCase(), R.drawable.emoji_1f4bf);
        addPattern(emojiPatterns, "0x" + "e127".toUpperCase(), R.drawable.emoji_1f4c0);
        addPattern(emojiPatterns, "0x" + "e128".toUpperCase(), R.drawable.emoji_1f4fb);
        addPattern(emojiPatterns, "0x" + "e129".toUpperCase(), R.drawable.emoji_1f4fc);
        addPattern(emojiPatterns, "0x" + "e12a".toUpperCase(), R.drawable.emoji_1f4fa);
        addPattern(emojiPatterns, "0x" + "e12b".toUpperCase(), R.drawable.emoji_1f47e);
        addPattern(emojiPatterns, "0x" + "e12c".toUpperCase(), R.drawable.emoji_303d);
        addPattern(emojiPatterns, "0x" + "e12d".toUpperCase(), R.drawable.emoji_1f004);
        addPattern(emojiPatterns, "0x" + "e12e".toUpperCase(), R.drawable.emoji_1f19a);
        addPattern(emojiPatterns, "0x" + "e12f".toUpperCase(), R.drawable.emoji_1f4b0);
        addPattern(emojiPatterns, "0x" + "e130".toUpperCase(), R.drawable.emoji_1f3af);
        addPattern(emojiPatterns, "0x" + "e131".toUpperCase(), R.drawable.emoji_1f3c6);
        addPattern(emojiPatterns, "0x" + "e132".toUpperCase(), R.drawable.emoji_1f3c1);
        addPattern(emojiPatterns, "0x" + "e133".toUpperCase(), R.drawable.emoji_1f3b0);
        addPattern(emojiPatterns, "0x" + "e134".toUpperCase(), R.drawable.emoji_1f40e);
        addPattern(emojiPatterns, "0x" + "e135".toUpperCase(), R.drawable.emoji_1f6a4);
        addPattern(emojiPatterns, "0x" + "e136".toUpperCase(), R.drawable.emoji_1f6b2);
        addPattern(emojiPatterns, "0x" + "e137".toUpperCase(), R.drawable.emoji_1f6a7);
        addPattern(emojiPatterns, "0x" + "e138".toUpperCase(), R.drawable.emoji_1f6b9);
        addPattern(emojiPatterns, "0x" + "e139".toUpperCase(), R.drawable.emoji_1f6ba);
        addPattern(emojiPatterns, "0x" + "e13a".toUpperCase(), R.drawable.emoji_1f6bc);
        addPattern(emojiPatterns, "0x" + "e13b".toUpperCase(), R.drawable.emoji_1f489);
        addPattern(emojiPatterns, "0x" + "e13c".toUpperCase(), R.drawable.emoji_1f4a4);
        addPattern(emojiPatterns, "0x" + "e13d".toUpperCase(), R.drawable.emoji_26a1);
        addPattern(emojiPatterns, "0x" + "e13e".toUpperCase(), R.drawable.emoji_1f460);
        addPattern(emojiPatterns, "0x" + "e13f".toUpperCase(), R.drawable.emoji_1f6c0);
        addPattern(emojiPatterns, "0x" + "e140".toUpperCase(), R.drawable.emoji_1f6bd);
        addPattern(emojiPatterns, "0x" + "e141".toUpperCase(), R.drawable.emoji_1f50a);
        addPattern(emojiPatterns, "0x" + "e142".toUpperCase(), R.drawable.emoji_1f4e2);
        addPattern(emojiPatterns, "0x" + "e143".toUpperCase(), R.drawable.emoji_1f38c);
        addPattern(emojiPatterns, "0x" + "e144".toUpperCase(), R.drawable.emoji_1f50f);
        addPattern(emojiPatterns, "0x" + "e145".toUpperCase(), R.drawable.emoji_1f513);
        addPattern(emojiPatterns, "0x" + "e146".toUpperCase(), R.drawable.emoji_1f306);
        addPattern(emojiPatterns, "0x" + "e147".toUpperCase(), R.drawable.emoji_1f373);
        addPattern(emojiPatterns, "0x" + "e148".toUpperCase(), R.drawable.emoji_1f4c7);
        addPattern(emojiPatterns, "0x" + "e149".toUpperCase(), R.drawable.emoji_1f4b1);
        addPattern(emojiPatterns, "0x" + "e14a".toUpperCase(), R.drawable.emoji_1f4b9);
        addPattern(emojiPatterns, "0x" + "e14b".toUpperCase(), R.drawable.emoji_1f4e1);
        addPattern(emojiPatterns, "0x" + "e14c".toUpperCase(), R.drawable.emoji_1f4aa);
        addPattern(emojiPatterns, "0x" + "e14d".toUpperCase(), R.drawable.emoji_1f3e6);
        addPattern(emojiPatterns, "0x" + "e14e".toUpperCase(), R.drawable.emoji_1f6a5);
        addPattern(emojiPatterns, "0x" + "e14f".toUpperCase(), R.drawable.emoji_1f17f);
        addPattern(emojiPatterns, "0x" + "e150".toUpperCase(), R.drawable.emoji_1f68f);
        addPattern(emojiPatterns, "0x" + "e151".toUpperCase(), R.drawable.emoji_1f6bb);
        addPattern(emojiPatterns, "0x" + "e152".toUpperCase(), R.drawable.emoji_1f46e);
        addPattern(emojiPatterns, "0x" + "e153".toUpperCase(), R.drawable.emoji_1f3e3);
        addPattern(emojiPatterns, "0x" + "e154".toUpperCase(), R.drawable.emoji_1f3e7);
        addPattern(emojiPatterns, "0x" + "e155".toUpperCase(), R.drawable.emoji_1f3e5);
        addPattern(emojiPatterns, "0x" + "e156".toUpperCase(), R.drawable.emoji_1f3ea);
        addPattern(emojiPatterns, "0x" + "e157".toUpperCase(), R.drawable.emoji_1f3eb);
        addPattern(emojiPatterns, "0x" + "e158".toUpperCase(), R.drawable.emoji_1f3e8);
        addPattern(emojiPatterns, "0x" + "e159".toUpperCase(), R.drawable.emoji_1f68c);
        // 0xE15A parses to 57690, the last key of this run. The next key is "0xE201", and codes
        // between the two have no entry.
        addPattern(emojiPatterns, "0x" + "e15a".toUpperCase(), R.drawable.emoji_1f695);
        // 0xE201 parses to 57857. This run continues to "0xE253". Each key is a full six-character
        // literal, so text "0xE20" on its own matches nothing.
        addPattern(emojiPatterns, "0x" + "e201".toUpperCase(), R.drawable.emoji_1f6b6);
        addPattern(emojiPatterns, "0x" + "e202".toUpperCase(), R.drawable.emoji_1f6a2);
        addPattern(emojiPatterns, "0x" + "e203".toUpperCase(), R.drawable.emoji_1f201);
        addPattern(emojiPatterns, "0x" + "e204".toUpperCase(), R.drawable.emoji_1f49f);
        addPattern(emojiPatterns, "0x" + "e205".toUpperCase(), R.drawable.emoji_2734);
        addPattern(emojiPatterns, "0x" + "e206".toUpperCase(), R.drawable.emoji_2733);
        addPattern(emojiPatterns, "0x" + "e207".toUpperCase(), R.drawable.emoji_1f51e);
        addPattern(emojiPatterns, "0x" + "e208".toUpperCase(), R.drawable.emoji_1f6ad);
        addPattern(emojiPatterns, "0x" + "e209".toUpperCase(), R.drawable.emoji_1f530);
        addPattern(emojiPatterns, "0x" + "e20a".toUpperCase(), R.drawable.emoji_267f);
        addPattern(emojiPatterns, "0x" + "e20b".toUpperCase(), R.drawable.emoji_1f4f6);
        addPattern(emojiPatterns, "0x" + "e20c".toUpperCase(), R.drawable.emoji_2665);
        addPattern(emojiPatterns, "0x" + "e20d".toUpperCase(), R.drawable.emoji_2666);
        addPattern(emojiPatterns, "0x" + "e20e".toUpperCase(), R.drawable.emoji_2660);
        addPattern(emojiPatterns, "0x" + "e20f".toUpperCase(), R.drawable.emoji_2663);
        addPattern(emojiPatterns, "0x" + "e210".toUpperCase(), R.drawable.emoji_0023);
        addPattern(emojiPatterns, "0x" + "e211".toUpperCase(), R.drawable.emoji_27bf);
        addPattern(emojiPatterns, "0x" + "e212".toUpperCase(), R.drawable.emoji_1f195);
        addPattern(emojiPatterns, "0x" + "e213".toUpperCase(), R.drawable.emoji_1f199);
        addPattern(emojiPatterns, "0x" + "e214".toUpperCase(), R.drawable.emoji_1f192);
        addPattern(emojiPatterns, "0x" + "e215".toUpperCase(), R.drawable.emoji_1f236);
        addPattern(emojiPatterns, "0x" + "e216".toUpperCase(), R.drawable.emoji_1f21a);
        addPattern(emojiPatterns, "0x" + "e217".toUpperCase(), R.drawable.emoji_1f237);
        addPattern(emojiPatterns, "0x" + "e218".toUpperCase(), R.drawable.emoji_1f238);
        addPattern(emojiPatterns, "0x" + "e219".toUpperCase(), R.drawable.emoji_1f534);
        addPattern(emojiPatterns, "0x" + "e21a".toUpperCase(), R.drawable.emoji_1f532);
        addPattern(emojiPatterns, "0x" + "e21b".toUpperCase(), R.drawable.emoji_1f533);
        addPattern(emojiPatterns, "0x" + "e21c".toUpperCase(), R.drawable.emoji_0031);
        addPattern(emojiPatterns, "0x" + "e21d".toUpperCase(), R.drawable.emoji_0032);
        addPattern(emojiPatterns, "0x" + "e21e".toUpperCase(), R.drawable.emoji_0033);
        addPattern(emojiPatterns, "0x" + "e21f".toUpperCase(), R.drawable.emoji_0034);
        addPattern(emojiPatterns, "0x" + "e220".toUpperCase(), R.drawable.emoji_0035);
        addPattern(emojiPatterns, "0x" + "e221".toUpperCase(), R.drawable.emoji_0036);
        addPattern(emojiPatterns, "0x" + "e222".toUpperCase(), R.drawable.emoji_0037);
        addPattern(emojiPatterns, "0x" + "e223".toUpperCase(), R.drawable.emoji_0038);
        addPattern(emojiPatterns, "0x" + "e224".toUpperCase(), R.drawable.emoji_0039);
        addPattern(emojiPatterns, "0x" + "e225".toUpperCase(), R.drawable.emoji_0030);
        addPattern(emojiPatterns, "0x" + "e226".toUpperCase(), R.drawable.emoji_1f250);
        addPattern(emojiPatterns, "0x" + "e227".toUpperCase(), R.drawable.emoji_1f239);
        addPattern(emojiPatterns, "0x" + "e228".toUpperCase(), R.drawable.emoji_1f202);
        addPattern(emojiPatterns, "0x" + "e229".toUpperCase(), R.drawable.emoji_1f194);
        addPattern(emojiPatterns, "0x" + "e22a".toUpperCase(), R.drawable.emoji_1f235);
        addPattern(emojiPatterns, "0x" + "e22b".toUpperCase(), R.drawable.emoji_1f233);
        addPattern(emojiPatterns, "0x" + "e22c".toUpperCase(), R.drawable.emoji_1f22f);
        addPattern(emojiPatterns, "0x" + "e22d".toUpperCase(), R.drawable.emoji_1f23a);
        addPattern(emojiPatterns, "0x" + "e22e".toUpperCase(), R.drawable.emoji_1f446);
        addPattern(emojiPatterns, "0x" + "e22f".toUpperCase(), R.drawable.emoji_1f447);
        addPattern(emojiPatterns, "0x" + "e230".toUpperCase(), R.drawable.emoji_1f448);
        addPattern(emojiPatterns, "0x" + "e231".toUpperCase(), R.drawable.emoji_1f449);
        addPattern(emojiPatterns, "0x" + "e232".toUpperCase(), R.drawable.emoji_2b06);
        addPattern(emojiPatterns, "0x" + "e233".toUpperCase(), R.drawable.emoji_2b07);
        addPattern(emojiPatterns, "0x" + "e234".toUpperCase(), R.drawable.emoji_27a1);
        addPattern(emojiPatterns, "0x" + "e235".toUpperCase(), R.drawable.emoji_1f519);
        addPattern(emojiPatterns, "0x" + "e236".toUpperCase(), R.drawable.emoji_2197);
        addPattern(emojiPatterns, "0x" + "e237".toUpperCase(), R.drawable.emoji_2196);
        addPattern(emojiPatterns, "0x" + "e238".toUpperCase(), R.drawable.emoji_2198);
        addPattern(emojiPatterns, "0x" + "e239".toUpperCase(), R.drawable.emoji_2199);
        addPattern(emojiPatterns, "0x" + "e23a".toUpperCase(), R.drawable.emoji_25b6);
        addPattern(emojiPatterns, "0x" + "e23b".toUpperCase(), R.drawable.emoji_25c0);
        addPattern(emojiPatterns, "0x" + "e23c".toUpperCase(), R.drawable.emoji_23e9);
        addPattern(emojiPatterns, "0x" + "e23d".toUpperCase(), R.drawable.emoji_23ea);
        addPattern(emojiPatterns, "0x" + "e23e".toUpperCase(), R.drawable.emoji_1f52e);
        addPattern(emojiPatterns, "0x" + "e23f".toUpperCase(), R.drawable.emoji_2648);
        addPattern(emojiPatterns, "0x" + "e240".toUpperCase(), R.drawable.emoji_2649);
        addPattern(emojiPatterns, "0x" + "e241".toUpperCase(), R.drawable.emoji_264a);
        addPattern(emojiPatterns, "0x" + "e242".toUpperCase(), R.drawable.emoji_264b);
        addPattern(emojiPatterns, "0x" + "e243".toUpperCase(), R.drawable.emoji_264c);
        addPattern(emojiPatterns, "0x" + "e244".toUpperCase(), R.drawable.emoji_264d);
        addPattern(emojiPatterns, "0x" + "e245".toUpperCase(), R.drawable.emoji_264e);
        addPattern(emojiPatterns, "0x" + "e246".toUpperCase(), R.drawable.emoji_264f);
        addPattern(emojiPatterns, "0x" + "e247".toUpperCase(), R.drawable.emoji_2650);
        addPattern(emojiPatterns, "0x" + "e248".toUpperCase(), R.drawable.emoji_2651);
        addPattern(emojiPatterns, "0x" + "e249".toUpperCase(), R.drawable.emoji_2652);
        addPattern(emojiPatterns, "0x" + "e24a".toUpperCase(), R.drawable.emoji_2653);
        addPattern(emojiPatterns, "0x" + "e24b".toUpperCase(), R.drawable.emoji_26ce);
        addPattern(emojiPatterns, "0x" + "e24c".toUpperCase(), R.drawable.emoji_1f51d);
        addPattern(emojiPatterns, "0x" + "e24d".toUpperCase(), R.drawable.emoji_1f197);
        addPattern(emojiPatterns, "0x" + "e24e".toUpperCase(), R.drawable.emoji_00a9);
        addPattern(emojiPatterns, "0x" + "e24f".toUpperCase(), R.drawable.emoji_00ae);
        addPattern(emojiPatterns, "0x" + "e250".toUpperCase(), R.drawable.emoji_1f4f3);
        addPattern(emojiPatterns, "0x" + "e251".toUpperCase(), R.drawable.emoji_1f4f4);
        addPattern(emojiPatterns, "0x" + "e252".toUpperCase(), R.drawable.emoji_26a0);
        // 0xE253 parses to 57939, the last key of this run before "0xE301". The value is the
        // drawable of a standard code, so spans show that drawable while the text rewrite produces
        // the private-use char.
        addPattern(emojiPatterns, "0x" + "e253".toUpperCase(), R.drawable.emoji_1f481);
        // 0xE301 parses to 58113. The run continues to "0xE34D"; codes after that up to "0xE400"
        // have no entry.
        addPattern(emojiPatterns, "0x" + "e301".toUpperCase(), R.drawable.emoji_1f4c3);
        addPattern(emojiPatterns, "0x" + "e302".toUpperCase(), R.drawable.emoji_1f454);
        addPattern(emojiPatterns, "0x" + "e303".toUpperCase(), R.drawable.emoji_1f33a);
        addPattern(emojiPatterns, "0x" + "e304".toUpperCase(), R.drawable.emoji_1f337);
        addPattern(emojiPatterns, "0x" + "e305".toUpperCase(), R.drawable.emoji_1f33b);
        addPattern(emojiPatterns, "0x" + "e306".toUpperCase(), R.drawable.emoji_1f490);
        addPattern(emojiPatterns, "0x" + "e307".toUpperCase(), R.drawable.emoji_1f334);
        addPattern(emojiPatterns, "0x" + "e308".toUpperCase(), R.drawable.emoji_1f335);
        addPattern(emojiPatterns, "0x" + "e309".toUpperCase(), R.drawable.emoji_1f6be);
        addPattern(emojiPatterns, "0x" + "e30a".toUpperCase(), R.drawable.emoji_1f3a7);
        addPattern(emojiPatterns, "0x" + "e30b".toUpperCase(), R.drawable.emoji_1f376);
        addPattern(emojiPatterns, "0x" + "e30c".toUpperCase(), R.drawable.emoji_1f37b);
        addPattern(emojiPatterns, "0x" + "e30d".toUpperCase(), R.drawable.emoji_3297);
        addPattern(emojiPatterns, "0x" + "e30e".toUpperCase(), R.drawable.emoji_1f6ac);
        addPattern(emojiPatterns, "0x" + "e30f".toUpperCase(), R.drawable.emoji_1f48a);
        addPattern(emojiPatterns, "0x" + "e310".toUpperCase(), R.drawable.emoji_1f388);
        addPattern(emojiPatterns, "0x" + "e311".toUpperCase(), R.drawable.emoji_1f4a3);
        addPattern(emojiPatterns, "0x" + "e312".toUpperCase(), R.drawable.emoji_1f389);
        addPattern(emojiPatterns, "0x" + "e313".toUpperCase(), R.drawable.emoji_2702);
        addPattern(emojiPatterns, "0x" + "e314".toUpperCase(), R.drawable.emoji_1f380);
        addPattern(emojiPatterns, "0x" + "e315".toUpperCase(), R.drawable.emoji_3299);
        addPattern(emojiPatterns, "0x" + "e316".toUpperCase(), R.drawable.emoji_1f4bd);
        addPattern(emojiPatterns, "0x" + "e317".toUpperCase(), R.drawable.emoji_1f4e3);
        addPattern(emojiPatterns, "0x" + "e318".toUpperCase(), R.drawable.emoji_1f452);
        addPattern(emojiPatterns, "0x" + "e319".toUpperCase(), R.drawable.emoji_1f457);
        addPattern(emojiPatterns, "0x" + "e31a".toUpperCase(), R.drawable.emoji_1f461);
        addPattern(emojiPatterns, "0x" + "e31b".toUpperCase(), R.drawable.emoji_1f462);
        addPattern(emojiPatterns, "0x" + "e31c".toUpperCase(), R.drawable.emoji_1f484);
        addPattern(emojiPatterns, "0x" + "e31d".toUpperCase(), R.drawable.emoji_1f485);
        addPattern(emojiPatterns, "0x" + "e31e".toUpperCase(), R.drawable.emoji_1f486);
        addPattern(emojiPatterns, "0x" + "e31f".toUpperCase(), R.drawable.emoji_1f487);
        addPattern(emojiPatterns, "0x" + "e320".toUpperCase(), R.drawable.emoji_1f488);
        addPattern(emojiPatterns, "0x" + "e321".toUpperCase(), R.drawable.emoji_1f458);
        addPattern(emojiPatterns, "0x" + "e322".toUpperCase(), R.drawable.emoji_1f459);
        addPattern(emojiPatterns, "0x" + "e323".toUpperCase(), R.drawable.emoji_1f45c);
        addPattern(emojiPatterns, "0x" + "e324".toUpperCase(), R.drawable.emoji_1f3ac);
        addPattern(emojiPatterns, "0x" + "e325".toUpperCase(), R.drawable.emoji_1f514);
        addPattern(emojiPatterns, "0x" + "e326".toUpperCase(), R.drawable.emoji_1f3b6);
        addPattern(emojiPatterns, "0x" + "e327".toUpperCase(), R.drawable.emoji_1f493);
        addPattern(emojiPatterns, "0x" + "e328".toUpperCase(), R.drawable.emoji_1f48c);
        addPattern(emojiPatterns, "0x" + "e329".toUpperCase(), R.drawable.emoji_1f498);
        addPattern(emojiPatterns, "0x" + "e32a".toUpperCase(), R.drawable.emoji_1f499);
        addPattern(emojiPatterns, "0x" + "e32b".toUpperCase(), R.drawable.emoji_1f49a);
        addPattern(emojiPatterns, "0x" + "e32c".toUpperCase(), R.drawable.emoji_1f49b);
        addPattern(emojiPatterns, "0x" + "e32d".toUpperCase(), R.drawable.emoji_1f49c);
        addPattern(emojiPatterns, "0x" + "e32e".toUpperCase(), R.drawable.emoji_2728);
        addPattern(emojiPatterns, "0x" + "e32f".toUpperCase(), R.drawable.emoji_2b50);
        addPattern(emojiPatterns, "0x" + "e330".toUpperCase(), R.drawable.emoji_1f4a8);
        addPattern(emojiPatterns, "0x" + "e331".toUpperCase(), R.drawable.emoji_1f4a6);
        addPattern(emojiPatterns, "0x" + "e332".toUpperCase(), R.drawable.emoji_2b55);
        addPattern(emojiPatterns, "0x" + "e333".toUpperCase(), R.drawable.emoji_2716);
        addPattern(emojiPatterns, "0x" + "e334".toUpperCase(), R.drawable.emoji_1f4a2);
        addPattern(emojiPatterns, "0x" + "e335".toUpperCase(), R.drawable.emoji_1f31f);
        addPattern(emojiPatterns, "0x" + "e336".toUpperCase(), R.drawable.emoji_2754);
        addPattern(emojiPatterns, "0x" + "e337".toUpperCase(), R.drawable.emoji_2755);
        addPattern(emojiPatterns, "0x" + "e338".toUpperCase(), R.drawable.emoji_1f375);
        addPattern(emojiPatterns, "0x" + "e339".toUpperCase(), R.drawable.emoji_1f35e);
        addPattern(emojiPatterns, "0x" + "e33a".toUpperCase(), R.drawable.emoji_1f366);
        addPattern(emojiPatterns, "0x" + "e33b".toUpperCase(), R.drawable.emoji_1f35f);
        addPattern(emojiPatterns, "0x" + "e33c".toUpperCase(), R.drawable.emoji_1f361);
        addPattern(emojiPatterns, "0x" + "e33d".toUpperCase(), R.drawable.emoji_1f358);
        addPattern(emojiPatterns, "0x" + "e33e".toUpperCase(), R.drawable.emoji_1f35a);
        addPattern(emojiPatterns, "0x" + "e33f".toUpperCase(), R.drawable.emoji_1f35d);
        addPattern(emojiPatterns, "0x" + "e340".toUpperCase(), R.drawable.emoji_1f35c);
        addPattern(emojiPatterns, "0x" + "e341".toUpperCase(), R.drawable.emoji_1f35b);
        addPattern(emojiPatterns, "0x" + "e342".toUpperCase(), R.drawable.emoji_1f359);
        addPattern(emojiPatterns, "0x" + "e343".toUpperCase(), R.drawable.emoji_1f362);
        addPattern(emojiPatterns, "0x" + "e344".toUpperCase(), R.drawable.emoji_1f363);
        addPattern(emojiPatterns, "0x" + "e345".toUpperCase(), R.drawable.emoji_1f34e);
        addPattern(emojiPatterns, "0x" + "e346".toUpperCase(), R.drawable.emoji_1f34a);
        addPattern(emojiPatterns, "0x" + "e347".toUpperCase(), R.drawable.emoji_1f353);
        addPattern(emojiPatterns, "0x" + "e348".toUpperCase(), R.drawable.emoji_1f349);
        addPattern(emojiPatterns, "0x" + "e349".toUpperCase(), R.drawable.emoji_1f345);
        addPattern(emojiPatterns, "0x" + "e34a".toUpperCase(), R.drawable.emoji_1f346);
        addPattern(emojiPatterns, "0x" + "e34b".toUpperCase(), R.drawable.emoji_1f382);
        addPattern(emojiPatterns, "0x" + "e34c".toUpperCase(), R.drawable.emoji_1f371);
        // 0xE34D parses to 58189, the last key of this run. A private-use code without an entry
        // keeps its six literal characters in both methods.
        addPattern(emojiPatterns, "0x" + "e34d".toUpperCase(), R.drawable.emoji_1f372);
        // 0xE401 parses to 58369. This run continues to "0xE44C", with the repeated "0xE44B" entry
        // near its end.
        addPattern(emojiPatterns, "0x" + "e401".toUpperCase(), R.drawable.emoji_1f625);
        addPattern(emojiPatterns, "0x" + "e402".toUpperCase(), R.drawable.emoji_1f60f);
        addPattern(emojiPatterns, "0x" + "e403".toUpperCase(), R.drawable.emoji_1f614);
        addPattern(emojiPatterns, "0x" + "e404".toUpperCase(), R.drawable.emoji_1f601);
        addPattern(emojiPatterns, "0x" + "e405".toUpperCase(), R.drawable.emoji_1f609);
        addPattern(emojiPatterns, "0x" + "e406".toUpperCase(), R.drawable.emoji_1f623);
        addPattern(emojiPatterns, "0x" + "e407".toUpperCase(), R.drawable.emoji_1f616);
        addPattern(emojiPatterns, "0x" + "e408".toUpperCase(), R.drawable.emoji_1f62a);
        addPattern(emojiPatterns, "0x" + "e409".toUpperCase(), R.drawable.emoji_1f445);
        addPattern(emojiPatterns, "0x" + "e40a".toUpperCase(), R.drawable.emoji_1f606);
        addPattern(emojiPatterns, "0x" + "e40b".toUpperCase(), R.drawable.emoji_1f628);
        addPattern(emojiPatterns, "0x" + "e40c".toUpperCase(), R.drawable.emoji_1f637);
        addPattern(emojiPatterns, "0x" + "e40d".toUpperCase(), R.drawable.emoji_1f633);
        addPattern(emojiPatterns, "0x" + "e40e".toUpperCase(), R.drawable.emoji_1f612);
        addPattern(emojiPatterns, "0x" + "e40f".toUpperCase(), R.drawable.emoji_1f630);
        addPattern(emojiPatterns, "0x" + "e410".toUpperCase(), R.drawable.emoji_1f632);
        addPattern(emojiPatterns, "0x" + "e411".toUpperCase(), R.drawable.emoji_1f62d);
        addPattern(emojiPatterns, "0x" + "e412".toUpperCase(), R.drawable.emoji_1f602);
        addPattern(emojiPatterns, "0x" + "e413".toUpperCase(), R.drawable.emoji_1f622);
        addPattern(emojiPatterns, "0x" + "e414".toUpperCase(), R.drawable.emoji_263a);
        addPattern(emojiPatterns, "0x" + "e415".toUpperCase(), R.drawable.emoji_1f605);
        addPattern(emojiPatterns, "0x" + "e416".toUpperCase(), R.drawable.emoji_1f621);
        addPattern(emojiPatterns, "0x" + "e417".toUpperCase(), R.drawable.emoji_1f61a);
        addPattern(emojiPatterns, "0x" + "e418".toUpperCase(), R.drawable.emoji_1f618);
        addPattern(emojiPatterns, "0x" + "e419".toUpperCase(), R.drawable.emoji_1f440);
        addPattern(emojiPatterns, "0x" + "e41a".toUpperCase(), R.drawable.emoji_1f443);
        addPattern(emojiPatterns, "0x" + "e41b".toUpperCase(), R.drawable.emoji_1f442);
        addPattern(emojiPatterns, "0x" + "e41c".toUpperCase(), R.drawable.emoji_1f444);
        addPattern(emojiPatterns, "0x" + "e41d".toUpperCase(), R.drawable.emoji_1f64f);
        addPattern(emojiPatterns, "0x" + "e41e".toUpperCase(), R.drawable.emoji_1f44b);
        addPattern(emojiPatterns, "0x" + "e41f".toUpperCase(), R.drawable.emoji_1f44f);
        addPattern(emojiPatterns, "0x" + "e420".toUpperCase(), R.drawable.emoji_1f44c);
        addPattern(emojiPatterns, "0x" + "e421".toUpperCase(), R.drawable.emoji_1f44e);
        addPattern(emojiPatterns, "0x" + "e422".toUpperCase(), R.drawable.emoji_1f450);
        addPattern(emojiPatterns, "0x" + "e423".toUpperCase(), R.drawable.emoji_1f645);
        addPattern(emojiPatterns, "0x" + "e424".toUpperCase(), R.drawable.emoji_1f646);
        addPattern(emojiPatterns, "0x" + "e425".toUpperCase(), R.drawable.emoji_1f491);
        addPattern(emojiPatterns, "0x" + "e426".toUpperCase(), R.drawable.emoji_1f647);
        addPattern(emojiPatterns, "0x" + "e427".toUpperCase(), R.drawable.emoji_1f64c);
        addPattern(emojiPatterns, "0x" + "e428".toUpperCase(), R.drawable.emoji_1f46b);
        addPattern(emojiPatterns, "0x" + "e429".toUpperCase(), R.drawable.emoji_1f46f);
        addPattern(emojiPatterns, "0x" + "e42a".toUpperCase(), R.drawable.emoji_1f3c0);
        addPattern(emojiPatterns, "0x" + "e42b".toUpperCase(), R.drawable.emoji_1f3c8);
        addPattern(emojiPatterns, "0x" + "e42c".toUpperCase(), R.drawable.emoji_1f3b1);
        addPattern(emojiPatterns, "0x" + "e42d".toUpperCase(), R.drawable.emoji_1f3ca);
        addPattern(emojiPatterns, "0x" + "e42e".toUpperCase(), R.drawable.emoji_1f699);
        addPattern(emojiPatterns, "0x" + "e42f".toUpperCase(), R.drawable.emoji_1f69a);
        addPattern(emojiPatterns, "0x" + "e430".toUpperCase(), R.drawable.emoji_1f692);
        addPattern(emojiPatterns, "0x" + "e431".toUpperCase(), R.drawable.emoji_1f691);
        addPattern(emojiPatterns, "0x" + "e432".toUpperCase(), R.drawable.emoji_1f693);
        addPattern(emojiPatterns, "0x" + "e433".toUpperCase(), R.drawable.emoji_1f3a2);
        addPattern(emojiPatterns, "0x" + "e434".toUpperCase(), R.drawable.emoji_1f687);
        addPattern(emojiPatterns, "0x" + "e435".toUpperCase(), R.drawable.emoji_1f684);
        addPattern(emojiPatterns, "0x" + "e436".toUpperCase(), R.drawable.emoji_1f38d);
        addPattern(emojiPatterns, "0x" + "e437".toUpperCase(), R.drawable.emoji_1f49d);
        addPattern(emojiPatterns, "0x" + "e438".toUpperCase(), R.drawable.emoji_1f38e);
        addPattern(emojiPatterns, "0x" + "e439".toUpperCase(), R.drawable.emoji_1f393);
        addPattern(emojiPatterns, "0x" + "e43a".toUpperCase(), R.drawable.emoji_1f392);
        addPattern(emojiPatterns, "0x" + "e43b".toUpperCase(), R.drawable.emoji_1f38f);
        addPattern(emojiPatterns, "0x" + "e43c".toUpperCase(), R.drawable.emoji_1f302);
        addPattern(emojiPatterns, "0x" + "e43d".toUpperCase(), R.drawable.emoji_1f492);
        addPattern(emojiPatterns, "0x" + "e43e".toUpperCase(), R.drawable.emoji_1f30a);
        addPattern(emojiPatterns, "0x" + "e43f".toUpperCase(), R.drawable.emoji_1f367);
        addPattern(emojiPatterns, "0x" + "e440".toUpperCase(), R.drawable.emoji_1f387);
        addPattern(emojiPatterns, "0x" + "e441".toUpperCase(), R.drawable.emoji_1f41a);
        addPattern(emojiPatterns, "0x" + "e442".toUpperCase(), R.drawable.emoji_1f390);
        addPattern(emojiPatterns, "0x" + "e443".toUpperCase(), R.drawable.emoji_1f300);
        addPattern(emojiPatterns, "0x" + "e444".toUpperCase(), R.drawable.emoji_1f33e);
        addPattern(emojiPatterns, "0x" + "e445".toUpperCase(), R.drawable.emoji_1f383);
        addPattern(emojiPatterns, "0x" + "e446".toUpperCase(), R.drawable.emoji_1f391);
        addPattern(emojiPatterns, "0x" + "e447".toUpperCase(), R.drawable.emoji_1f343);
        addPattern(emojiPatterns, "0x" + "e448".toUpperCase(), R.drawable.emoji_1f385);
        addPattern(emojiPatterns, "0x" + "e449".toUpperCase(), R.drawable.emoji_1f305);
        addPattern(emojiPatterns, "0x" + "e44a".toUpperCase(), R.drawable.emoji_1f307);
        // 0xE44B parses to 58443. This drawable is also the value for the "0x1F320" and "0x1F303"
        // keys, so three distinct codes lead to the same resource in addEmojiSpans.
        addPattern(emojiPatterns, "0x" + "e44b".toUpperCase(), R.drawable.emoji_1f303);
        // The same code string as the previous line. Pattern keys compare by identity, so this
        // adds a second map entry and does not replace the first. In replaceEmojiCodes the earlier
        // entry has already replaced every occurrence of "0xE44B", so this entry's matcher, built
        // on the rewritten text, finds nothing.
        addPattern(emojiPatterns, "0x" + "e44b".toUpperCase(), R.drawable.emoji_1f30c);
        // 0xE44C parses to 58444, the last key of this run before "0xE501". It differs from the
        // repeated key above only in its final digit.
        addPattern(emojiPatterns, "0x" + "e44c".toUpperCase(), R.drawable.emoji_1f308);
        // 0xE501 parses to 58625. The run continues to "0xE509", then resumes at "0xE50B". Text
        // holding "0xE50A" matches no entry.
        addPattern(emojiPatterns, "0x" + "e501".toUpperCase(), R.drawable.emoji_1f3e9);
        addPattern(emojiPatterns, "0x" + "e502".toUpperCase(), R.drawable.emoji_1f3a8);
        addPattern(emojiPatterns, "0x" + "e503".toUpperCase(), R.drawable.emoji_1f3a9);
        addPattern(emojiPatterns, "0x" + "e504".toUpperCase(), R.drawable.emoji_1f3ec);
        addPattern(emojiPatterns, "0x" + "e505".toUpperCase(), R.drawable.emoji_1f3ef);
        addPattern(emojiPatterns, "0x" + "e506".toUpperCase(), R.drawable.emoji_1f3f0);
        addPattern(emojiPatterns, "0x" + "e507".toUpperCase(), R.drawable.emoji_1f3a6);
        addPattern(emojiPatterns, "0x" + "e508".toUpperCase(), R.drawable.emoji_1f3ed);
        addPattern(emojiPatterns, "0x" + "e509".toUpperCase(), R.drawable.emoji_1f5fc);
        // Maps a private-use code to a flag drawable whose name lists two codes. addEmojiSpans
        // shows that drawable over the six characters "0xE50B". replaceEmojiCodes inserts only the
        // single char 58635, not a pair of regional indicators. The regional key "0x1F1EF" further
        // down uses this same drawable.
        addPattern(emojiPatterns, "0x" + "e50b".toUpperCase(), R.drawable.emoji_1f1ef_1f1f5);
        addPattern(emojiPatterns, "0x" + "e50c".toUpperCase(), R.drawable.emoji_1f1fa_1f1f8);
        addPattern(emojiPatterns, "0x" + "e50d".toUpperCase(), R.drawable.emoji_1f1eb_1f1f7);
        addPattern(emojiPatterns, "0x" + "e50e".toUpperCase(), R.drawable.emoji_1f1e9_1f1ea);
        addPattern(emojiPatterns, "0x" + "e50f".toUpperCase(), R.drawable.emoji_1f1ee_1f1f9);
        addPattern(emojiPatterns, "0x" + "e510".toUpperCase(), R.drawable.emoji_1f1ec_1f1e7);
        addPattern(emojiPatterns, "0x" + "e511".toUpperCase(), R.drawable.emoji_1f1ea_1f1f8);
        addPattern(emojiPatterns, "0x" + "e512".toUpperCase(), R.drawable.emoji_1f1f7_1f1fa);
        addPattern(emojiPatterns, "0x" + "e513".toUpperCase(), R.drawable.emoji_1f1e8_1f1f3);
        addPattern(emojiPatterns, "0x" + "e514".toUpperCase(), R.drawable.emoji_1f1f0_1f1f7);
        addPattern(emojiPatterns, "0x" + "e515".toUpperCase(), R.drawable.emoji_1f471);
        addPattern(emojiPatterns, "0x" + "e516".toUpperCase(), R.drawable.emoji_1f472);
        addPattern(emojiPatterns, "0x" + "e517".toUpperCase(), R.drawable.emoji_1f473);
        addPattern(emojiPatterns, "0x" + "e518".toUpperCase(), R.drawable.emoji_1f474);
        addPattern(emojiPatterns, "0x" + "e519".toUpperCase(), R.drawable.emoji_1f475);
        addPattern(emojiPatterns, "0x" + "e51a".toUpperCase(), R.drawable.emoji_1f476);
        addPattern(emojiPatterns, "0x" + "e51b".toUpperCase(), R.drawable.emoji_1f477);
        addPattern(emojiPatterns, "0x" + "e51c".toUpperCase(), R.drawable.emoji_1f478);
        addPattern(emojiPatterns, "0x" + "e51d".toUpperCase(), R.drawable.emoji_1f5fd);
        addPattern(emojiPatterns, "0x" + "e51e".toUpperCase(), R.drawable.emoji_1f482);
        addPattern(emojiPatterns, "0x" + "e51f".toUpperCase(), R.drawable.emoji_1f483);
        addPattern(emojiPatterns, "0x" + "e520".toUpperCase(), R.drawable.emoji_1f42c);
        addPattern(emojiPatterns, "0x" + "e521".toUpperCase(), R.drawable.emoji_1f426);
        addPattern(emojiPatterns, "0x" + "e522".toUpperCase(), R.drawable.emoji_1f420);
        addPattern(emojiPatterns, "0x" + "e523".toUpperCase(), R.drawable.emoji_1f423);
        addPattern(emojiPatterns, "0x" + "e524".toUpperCase(), R.drawable.emoji_1f439);
        addPattern(emojiPatterns, "0x" + "e525".toUpperCase(), R.drawable.emoji_1f41b);
        addPattern(emojiPatterns, "0x" + "e526".toUpperCase(), R.drawable.emoji_1f418);
        addPattern(emojiPatterns, "0x" + "e527".toUpperCase(), R.drawable.emoji_1f428);
        addPattern(emojiPatterns, "0x" + "e528".toUpperCase(), R.drawable.emoji_1f412);
        addPattern(emojiPatterns, "0x" + "e529".toUpperCase(), R.drawable.emoji_1f411);
        addPattern(emojiPatterns, "0x" + "e52a".toUpperCase(), R.drawable.emoji_1f43a);
        addPattern(emojiPatterns, "0x" + "e52b".toUpperCase(), R.drawable.emoji_1f42e);
        addPattern(emojiPatterns, "0x" + "e52c".toUpperCase(), R.drawable.emoji_1f430);
        addPattern(emojiPatterns, "0x" + "e52d".toUpperCase(), R.drawable.emoji_1f40d);
        addPattern(emojiPatterns, "0x" + "e52e".toUpperCase(), R.drawable.emoji_1f414);
        addPattern(emojiPatterns, "0x" + "e52f".toUpperCase(), R.drawable.emoji_1f417);
        addPattern(emojiPatterns, "0x" + "e530".toUpperCase(), R.drawable.emoji_1f42b);
        addPattern(emojiPatterns, "0x" + "e531".toUpperCase(), R.drawable.emoji_1f438);
        addPattern(emojiPatterns, "0x" + "e532".toUpperCase(), R.drawable.emoji_1f170);
        addPattern(emojiPatterns, "0x" + "e533".toUpperCase(), R.drawable.emoji_1f171);
        addPattern(emojiPatterns, "0x" + "e534".toUpperCase(), R.drawable.emoji_1f18e);
        addPattern(emojiPatterns, "0x" + "e535".toUpperCase(), R.drawable.emoji_1f17e);
        addPattern(emojiPatterns, "0x" + "e536".toUpperCase(), R.drawable.emoji_1f43e);
        // Last private-use key. 0xE537 parses to 58679, one char, and shares its drawable with the
        // "0x2122" key. After this line come the regional indicator keys, which are visited last
        // in both methods.
        addPattern(emojiPatterns, "0x" + "e537".toUpperCase(), R.drawable.emoji_2122);

        //regional indicator flags
        addPattern(emojiPatterns, "0x" + "1f1ef".toUpperCase(), R.drawable.emoji_1f1ef_1f1f5);  //JP
        addPattern(emojiPatterns, "0x" + "1f1fa".toUpperCase(), R.drawable.emoji_1f1fa_1f1f8);  //US
        addPattern(emojiPatterns, "0x" + "1f1eb".toUpperCase(), R.drawable.emoji_1f1eb_1f1f7);  //FR
        // Keys are single codes, so the second code of a pair is matched on its own whenever it
        // equals some other key. In "0x1F1E90x1F1EA" the second code is the key on the "0x1F1EA"
        // line below, so it receives that entry's drawable as a separate span after this one.
        addPattern(emojiPatterns, "0x" + "1f1e9".toUpperCase(), R.drawable.emoji_1f1e9_1f1ea);  //DE
        addPattern(emojiPatterns, "0x" + "1f1ee".toUpperCase(), R.drawable.emoji_1f1ee_1f1f9);  //IT
        addPattern(emojiPatterns, "0x" + "1f1ec".toUpperCase(), R.drawable.emoji_1f1ec_1f1e7);  //UK
        addPattern(emojiPatterns, "0x" + "1f1ea".toUpperCase(), R.drawable.emoji_1f1ea_1f1f8);  //ES
        addPattern(emojiPatterns, "0x" + "1f1f7".toUpperCase(), R.drawable.emoji_1f1f7_1f1fa);  //RU
        addPattern(emojiPatterns, "0x" + "1f1e8".toUpperCase(), R.drawable.emoji_1f1e8_1f1f3);  //CN
        // Last entry. Once the static block ends, nothing in this class changes the table again,
        // so both public methods see the same fixed set of keys for the life of the class.
        addPattern(emojiPatterns, "0x" + "1f1f0".toUpperCase(), R.drawable.emoji_1f1f0_1f1f7);  //KR
    }


    /**
     * Registers one code under a literal pattern. The map is a parameter, but every call passes
     * emojiPatterns from the static block. smile must already be the full key text including "0x"
     * and the upper-cased digits. addPattern does no case folding or validation, so a key that is
     * not valid hex would be stored anyway, and Integer.parseInt would throw NumberFormatException
     * for it when replaceEmojiCodes found it in a text.
     */
    private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {

        // Pattern.quote wraps the text as \Q...\E, so the characters are matched literally and
        // none of them acts as a regex operator. replaceEmojiCodes strips those markers from
        // pattern() to get the code back; for example, "\Q0x1F604\E" becomes "0x1F604". That works
        // only while keys hold no backslash, since quote escapes differently when the text itself
        // contains "\E". The put never overwrites, because each freshly compiled Pattern is a new
        // key.
        map.put(Pattern.compile(Pattern.quote(smile)), resource);

    }

    /**
     * Marks each registered code in text with an EmojiconSpan built from context, that code's
     * drawable id and emojiSize. It changes no characters and returns nothing; only the markup of
     * text changes. Work grows with the text length times the number of entries, because each
     * entry scans the whole text separately. A null text throws NullPointerException at the first
     * toString call. An empty one fails the prefilter and is left alone.
     */
    public static void addEmojiSpans(Context context, Spannable text, int emojiSize) {
        // A cheap prefilter: every key's first hex digit is 0, 1, 2, 3 or E, so if none of these
        // five prefixes occurs, no key can match and the table scan is skipped. The tests are
        // case-sensitive like the patterns. Passing only means a scan happens: "0x1234" passes and
        // then matches nothing. A key added with another first digit would need a new test here,
        // or text holding only that code would never be scanned.
        if(text.toString().contains("0x0") || text.toString().contains("0x1") || text.toString().contains("0x2") || text.toString().contains("0x3") || text.toString().contains("0xE")) {
            // Every entry is tried in insertion order, not just the first that matches. Each entry
            // handles all occurrences of its code before the next entry starts. No key is a proper
            // prefix of another, because four-digit keys never start with 1 and five-digit keys
            // always do. So at any single start position at most one distinct code can match.
            for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {
                // The matcher reads the Spannable directly as a CharSequence. Setting and removing
                // spans below does not change its characters, so positions found later in the loop
                // stay valid. Later entries also still see every code in its original textual
                // form, even where an earlier entry has already laid a span over it.
                Matcher matcher = entry.getKey().matcher(text);
                // find resumes after the end of the previous match, so "0x1F604 0x1F604" gives
                // matches at start 0, end 7 and start 8, end 15. There is no boundary check:
                // "0x1F6041" matches its first seven characters, and "a0x1F604" matches from index
                // 1.
                while (matcher.find()) {
                    // replace image spans lying inside the match; skip the match if one reaches outside it
                    boolean set = true;
                    // Looks at the ImageSpan objects attached within the matched slice. Those
                    // lying wholly inside the match are removed so the new span has the characters
                    // to itself. One that starts before the match or ends after it means the match
                    // sits inside, or straddles, another image, and the loop stops. Spans of other
                    // types are neither returned here nor touched.
                    for (ImageSpan span : text.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
                        if (text.getSpanStart(span) >= matcher.start() && text.getSpanEnd(span) <= matcher.end())
                            text.removeSpan(span);
                        else {
                            // Marks the match as blocked by an ImageSpan that reaches outside it;
                            // that span is kept whole. Spans removed in earlier rounds of this
                            // same loop stay removed. If, for a match at 0 to 7, getSpans returns
                            // a span at 2 to 4 before one at 5 to 9, the first is removed, the
                            // second blocks, and no new span is set.
                            set = false;
                            // Stops at the first blocking span, so any later spans in the array
                            // are neither examined nor removed.
                            break;
                        }
                    // Only an unblocked match gets a span. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
                    // from growing when characters are inserted right before or right after it, so
                    // typing next to a code does not pull new text under it. The span covers the
                    // whole code, for example seven characters for "0x1F604", and those characters
                    // stay in the text underneath.
                    if (set)
                        text.setSpan(new EmojiconSpan(context, entry.getValue(), emojiSize), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
    }



    /**
     * Returns text with every registered code replaced by the character whose code point its hex
     * digits spell; the table's drawable ids play no part. A text without "0x" followed by 0, 1,
     * 2, 3 or E comes back as the same String object. A null text throws NullPointerException at
     * the first contains call. Codes in lower case are never replaced.
     */
    public static String replaceEmojiCodes(String text) {

        // The same five prefix tests as in addEmojiSpans, run on the String directly, and they
        // must stay in step with the keys just as those do. Lower-case "0x1f604" still passes
        // through "0x1". No key matches the lower-case digits, though, so after a full scan the
        // string comes back unchanged.
        if(text.contains("0x0") || text.contains("0x1") || text.contains("0x2") || text.contains("0x3") || text.contains("0xE"))
        {
            // Entries run in insertion order, and each one sees the text as already rewritten by
            // every earlier entry. No inserted character is in the ASCII range, so a replacement
            // cannot create a new code. Later entries can only lose matches, never gain them.
            for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {

                // The matcher is bound to the String that text holds at this moment. Later
                // reassignments of text inside this entry's loop create new Strings and do not
                // affect it; it keeps scanning the old one to its end.
                Matcher matcher = entry.getKey().matcher(text);
                // Each find on the old String leads to a replace of all occurrences in the current
                // one, so only the first find for an entry does any work. For "0x1F604 and
                // 0x1F604", the first find replaces both codes. The second find still reports the
                // later position in the old String, but the contains check then fails and nothing
                // happens.
                while (matcher.find()) {
                    // strip the \Q...\E quoting to get the literal code, e.g. "0x1F604"
                    String code = entry.getKey().pattern().replace("\\Q","").replace("\\E","");
                    // Guards the replace. After the first pass for this entry, the code no longer
                    // occurs in text, so the remaining finds, which come from the old String,
                    // cause no further change.
                    if(text.contains(code))
                    {
                        // Drops the "0x" prefix and keeps only the hex digits, for example "1F604"
                        // from "0x1F604" or "E001" from "0xE001". Every key is built as "0x" plus
                        // the code, so index 2 is where the digits start for all entries in the
                        // table.
                        String codePoint = (code.substring(2));
                        // Integer.parseInt with radix 16 accepts the upper-case digits.
                        // Character.toChars gives one char for values up to 0xFFFF and a surrogate
                        // pair above. String.replace then substitutes every literal occurrence,
                        // not a regex match. For example, "E001" parses to 57345 and yields one
                        // char, so the seven characters "0xE001!" become two. All registered keys
                        // are valid hex below 0x10FFFF, so neither call throws for them.
                        text = text.replace(code, String.valueOf(Character.toChars(Integer.parseInt(codePoint, 16))));
                    }

                }
            }
            // Returns the rewritten String. When the prefilter fails, the else branch returns the
            // argument itself, so callers get the same object back whenever no code could be
            // present.
            return text;
        }
        else
            return text;

    }

}

/*
 * Feeds a RecyclerView with one row per scanned Page; each row shows a field label and compares up
 * to four sources of that field, identified by field ids 3, 17, 18 and 102. The constructor wraps
 * every Page in a DefaultStateItem and orders the items. onCreateViewHolder inflates one
 * data-bound layout per holder, and onBindViewHolder fills it: a title with an optional label
 * chosen by the item's rank, a colored summary value, one block per source that is present, and a
 * match icon for each pair of present sources. The static preferences handle is set by the
 * constructor and read while binding. Each item's defaultState decides whether its detail region
 * is expanded.
 */
package app.results;

import android.view.ViewGroup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import app.activity.ActivityUtils;
import app.camera.DocumentUtils;
import app.result.Page;
import app.result.PageField;
import app.ui.binding.ComparisonBindingBase;
import app.ui.binding.ValueBindingBase;
import app.ui.binding.ValueResultBindingBase;
import app.util2.AppHelper;
import app.util3.ScanUtils;
import ui.dialog.BaseOptionsAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * Overrides the three RecyclerView adapter callbacks of BaseOptionsAdapter; all row data lives in
 * items, and nothing in this class changes that list after construction.
 */
public final class ResultsAdapter extends BaseOptionsAdapter {
    /**
     * Static, so every ResultsAdapter instance shares it and each new instance replaces it.
     * onBindViewHolder passes it to AppHelper.isShowMetadata to decide whether the document and
     * barcode value rows get an ExpandClickListener. It must therefore be set before the first
     * bind, which the constructor does.
     */
    public static SharedPreferences preferences;
    /**
     * Row models in display order, one per Page given to the constructor. The position handed to
     * onBindViewHolder indexes straight into this list, so its order is the order on screen.
     */
    public final ArrayList<DefaultStateItem> items;

    /**
     * Builds items in two passes so that every item whose count is 0 comes before all the others,
     * while each group keeps the order of pages. For pages A (count 1), B (count 0), C (count 2)
     * and D (count 0) the result is B, D, A, C. A null pages list throws at pages.size(); an empty
     * one gives an adapter with no rows.
     */
    public ResultsAdapter(Context context, ArrayList<Page> pages) {
        super();
        // Opens the private preferences file named "preferences" and stores it in the shared
        // static field, so later binds by any instance read this context's preferences.
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        items = new ArrayList<>(pages.size());

        // Untyped lists collect the two groups first, because the final order is only known after
        // every page has been classified.
        ArrayList zeroCountItems = new ArrayList();
        ArrayList otherItems = new ArrayList();

        for (Page page : pages) {

            DefaultStateItem item = new DefaultStateItem(page);
            // count is computed inside DefaultStateItem from the Page; the value 0 is the only
            // value this split tests for.
            if (item.count == 0) {
                zeroCountItems.add(item);
            } else {
                otherItems.add(item);
            }
        }
        // Zero-count items go first. In onBindViewHolder, count 0 falls to the error color, so
        // these rows head the list.
        items.addAll(zeroCountItems);
        items.addAll(otherItems);
    }

    /**
     * Reports the size of items, which the constructor fixes at one entry per Page passed in.
     */
    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Fills one recycled row from items[position]. The steps run in a fixed order: build the
     * title, pick the summary field, then either hide the row or fill the summary, the per-source
     * blocks, the pairwise comparison icons, the expanded region and its dividers. Section
     * visibilities and the row listener are reassigned on every call, so a holder reused for
     * another item does not keep the earlier item's layout.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder in this adapter creates only ResultViewHolder2
        // instances.
        ResultViewHolder2 viewHolder = (ResultViewHolder2) holder;
        final DefaultStateItem resultItem = items.get(position);
        ComparisonBindingBase binding = viewHolder.binding;
        // Strings and labels are resolved with the context of the bound root view.
        Context mContext = binding.getRoot().getContext();
        PageField field;
        String value;
        // Base title is the label for the item's order. A label chosen by rank may be appended in
        // parentheses below.
        String title = DocumentUtils.getFieldLabel(mContext, resultItem.order);

        // Only positive ranks other than 9999 get a parenthesized suffix; zero, negative ranks and
        // 9999 leave the title as it is.
        if (resultItem.rank > 0 && resultItem.rank != 9999) {
            String lang = "";

            if (mContext != null) {
                // Before any label string is read, ActivityUtils is bound to the activity held by
                // the reader singleton's weak reference. The reference itself may be null, in
                // which case binding is skipped. get() may return null if the activity has been
                // collected, and that null is passed on.
                Reference reference = (WeakReference) com.ralnevio.documentreader.api.DocumentReaderImpl.getInstance().activityRef;
                if (reference != null) {
                    ActivityUtils.bindActivity(reference.get());
                }
                // Maps rank to a localized label string. The trailing comments name the language
                // or region for each code. A rank with no case leaves lang empty. Example: rank
                // 1049 makes the title end with " (" plus the strRussian text plus ")", and rank
                // 2057 appends the United Kingdom English label.
                switch (resultItem.rank) {
                    case 2049: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_iraq);
                        break;
                    case 3073: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_egypt);
                        break;
                    case 4096: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_world);
                        break;
                    case 4097: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_libya);
                        break;
                    case 1025: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_saudi_arabia);
                        break;
                    case 5121: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_algeria);
                        break;
                    case 6145: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_morocco);
                        break;
                    case 7169: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_tunisia);
                        break;
                    case 8193: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_oman);
                        break;
                    case 9217: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_yemen);
                        break;
                    case 10241: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_syria);
                        break;
                    case 11265: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_jordan);
                        break;
                    case 12289: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabicLebanon);
                        break;
                    case 13313: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_Kuwait);
                        break;
                    case 14337: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_u_a_e);
                        break;
                    case 15361: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_bahrain);
                        break;
                    case 16385: // Arabic
                        lang = ActivityUtils.getString(mContext, R.string.strArabic_qatar);
                        break;

                    case 1027: // Catalan
                        lang = ActivityUtils.getString(mContext, R.string.strCatalan);
                        break;
                    case 2052: // Chinese
                        lang = ActivityUtils.getString(mContext, R.string.strChinese);
                        break;
                    case 3076: // Chinese
                        lang = ActivityUtils.getString(mContext, R.string.strChinese_hongkong_s_a_r);
                        break;
                    case 4100: // Chinese
                        lang = ActivityUtils.getString(mContext, R.string.strChinese_singapore);
                        break;
                    case 5124: // Chinese
                        lang = ActivityUtils.getString(mContext, R.string.strChinese_macao_s_a_r);
                        break;

                    case 2055: // German
                        lang = ActivityUtils.getString(mContext, R.string.strGerman_switzerland);
                        break;
                    case 3079: // German
                        lang = ActivityUtils.getString(mContext, R.string.strGerman_austria);
                        break;
                    case 4103: // German
                        lang = ActivityUtils.getString(mContext, R.string.strGerman_luxembourg);
                        break;
                    case 5127: // German
                        lang = ActivityUtils.getString(mContext, R.string.strGerman_liechtenstein);
                        break;

                    case 2057: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_united_kingdom);
                        break;
                    case 3081: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_australia);
                        break;
                    case 4105: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_canada);
                        break;
                    case 5129: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_new_zealand);
                        break;
                    case 6153: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_ireland);
                        break;
                    case 7177: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_south_africa);
                        break;
                    case 8201: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_jamaica);
                        break;
                    case 9225: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_caribbean);
                        break;
                    case 10249: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_belize);
                        break;
                    case 11273: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_trinidad);
                        break;
                    case 12297: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_zimbabwe);
                        break;
                    case 13321: // English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_philippines);
                        break;

                    case 3084: // French
                        lang = ActivityUtils.getString(mContext, R.string.strFrench_canada);
                        break;
                    case 6156: // French
                        lang = ActivityUtils.getString(mContext, R.string.strFrench_monaco);
                        break;
                    case 2060: // French
                        lang = ActivityUtils.getString(mContext, R.string.strFrench_belgium);
                        break;
                    case 4108: // French
                        lang = ActivityUtils.getString(mContext, R.string.strFrench_switzerland);
                        break;
                    case 5132: // French
                        lang = ActivityUtils.getString(mContext, R.string.strFrench_luxembourg);
                        break;

                    case 1031: // German
                        lang = ActivityUtils.getString(mContext, R.string.strGerman_germany);
                        break;

                    case 1040: // Italian
                        lang = ActivityUtils.getString(mContext, R.string.strItalian_italy);
                        break;
                    case 2064: // Italian
                        lang = ActivityUtils.getString(mContext, R.string.strItalian_switzerland);
                        break;

                    case 1046: // Portuguese
                        lang = ActivityUtils.getString(mContext, R.string.strPortuguese_brazil);
                        break;
                    case 2070: // Portuguese
                        lang = ActivityUtils.getString(mContext, R.string.strPortuguese_portugal);
                        break;

                    case 2058: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_mexico);
                        break;
                    case 3082: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_international_sort);
                        break;
                    case 4106: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_guatemala);
                        break;
                    case 5130: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_costa_rica);
                        break;
                    case 6154: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_panama);
                        break;
                    case 7178: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_dominican_republic);
                        break;
                    case 8202: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_venezuela);
                        break;
                    case 9226: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_colombia);
                        break;
                    case 10250: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_peru);
                        break;
                    case 11274: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_argentina);
                        break;
                    case 12298: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_ecuador);
                        break;
                    case 13322: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_chile);
                        break;
                    case 14346: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_uruguay);
                        break;
                    case 15370: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_paraguay);
                        break;
                    case 16394: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_bolivia);
                        break;
                    case 17418: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_el_salvador);
                        break;
                    case 18442: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_honduras);
                        break;
                    case 19466: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_nicaragua);
                        break;
                    case 20490: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_puerto_rico);
                        break;
                    case 1034: // Spanish
                        lang = ActivityUtils.getString(mContext, R.string.strSpanish_traditional_sort);
                        break;

                    case 1043: // Dutch
                        lang = ActivityUtils.getString(mContext, R.string.strDutch_netherlands);
                        break;
                    case 2067: // Dutch
                        lang = ActivityUtils.getString(mContext, R.string.strDutch_belgium);
                        break;
                    case 1044: // Norwegian
                        lang = ActivityUtils.getString(mContext, R.string.strNorwegian_bokmal);
                        break;
                    case 2068: // Norwegian
                        lang = ActivityUtils.getString(mContext, R.string.Norwegian_nynorsk);
                        break;
                    case 1053: // Swedish
                        lang = ActivityUtils.getString(mContext, R.string.strSwedish);
                        break;
                    case 2077: // Swedish
                        lang = ActivityUtils.getString(mContext, R.string.strSwedish_finland);
                        break;
                    case 1035: // Finnish
                        lang = ActivityUtils.getString(mContext, R.string.strFinnish);
                        break;
                    case 1030: // Danish
                        lang = ActivityUtils.getString(mContext, R.string.strDanish);
                        break;
                    case 1029: //Czech
                        lang = ActivityUtils.getString(mContext, R.string.strCzech);
                        break;
                    case 1048: //Romanian
                        lang = ActivityUtils.getString(mContext, R.string.strRomanian);
                        break;
                    case 1045: //Polish
                        lang = ActivityUtils.getString(mContext, R.string.strPolish);
                        break;
                    case 1060: //Slovenian
                        lang = ActivityUtils.getString(mContext, R.string.strSlovenian);
                        break;
                    case 1032: //Greek
                        lang = ActivityUtils.getString(mContext, R.string.strGreek);
                        break;
                    case 1038: //Hungarian
                        lang = ActivityUtils.getString(mContext, R.string.strHungarian);
                        break;
                    case 1051: //Slovak
                        lang = ActivityUtils.getString(mContext, R.string.strSlovak);
                        break;
                    case 1037: //Hebrew
                        lang = ActivityUtils.getString(mContext, R.string.strHebrew);
                        break;
                    case 1047: //Rhaeto-Romanic
                        lang = ActivityUtils.getString(mContext, R.string.strRhaeto_romanic);
                        break;
                    case 1050: //Croatian
                        lang = ActivityUtils.getString(mContext, R.string.strCroatian);
                        break;
                    case 1058: //Ukrainian
                        lang = ActivityUtils.getString(mContext, R.string.strUkrainian);
                        break;
                    case 1061: //Estonian
                        lang = ActivityUtils.getString(mContext, R.string.strEstonian);
                        break;
                    case 1066: //Vietnamese
                        lang = ActivityUtils.getString(mContext, R.string.strVietnamese);
                        break;

                    case 1067: //Armenian
                        lang = ActivityUtils.getString(mContext, R.string.strArmenian);
                        break;
                    case 1068: //Azeri (Latin)
                        lang = ActivityUtils.getString(mContext, R.string.strAzeri_latin);
                        break;
                    case 2117: //Bengali
                        lang = ActivityUtils.getString(mContext, R.string.strBengali);
                        break;
                    case 1093: //Bengali
                        lang = ActivityUtils.getString(mContext, R.string.strBengaliIndia);
                        break;
                    case 1125: //Divehi
                        lang = ActivityUtils.getString(mContext, R.string.strDivehi);
                        break;
                    case 1071: //FYRO Macedonian
                        lang = ActivityUtils.getString(mContext, R.string.strFyro_macedonian);
                        break;
                    case 1110: //Galician
                        lang = ActivityUtils.getString(mContext, R.string.strFalician);
                        break;
                    case 1079: //Georgian
                        lang = ActivityUtils.getString(mContext, R.string.strGeorgian);
                        break;
                    case 1114: //Syriac
                        lang = ActivityUtils.getString(mContext, R.string.strSyriac);
                        break;
                    case 1080: //Faeroese
                        lang = ActivityUtils.getString(mContext, R.string.strFaeroese);
                        break;
                    case 1082: //Maltese
                        lang = ActivityUtils.getString(mContext, R.string.strMaltese);
                        break;
                    case 1099: //Kannada
                        lang = ActivityUtils.getString(mContext, R.string.strKannada);
                        break;
                    case 1055: //Turkish
                        lang = ActivityUtils.getString(mContext, R.string.strTurkish);
                        break;
                    case 1087: //Kazakh
                        lang = ActivityUtils.getString(mContext, R.string.strKazakh);
                        break;
                    case 1107: //Khmer
                        lang = ActivityUtils.getString(mContext, R.string.strKhmer);
                        break;
                    case 1111: //Konkani
                        lang = ActivityUtils.getString(mContext, R.string.strKonkani);
                        break;
                    case 1042: //Korean
                        lang = ActivityUtils.getString(mContext, R.string.strKorean);
                        break;
                    case 1120: //Kashmiri
                        lang = ActivityUtils.getString(mContext, R.string.strKashmiri);
                        break;
                    case 1121: //Nepali
                        lang = ActivityUtils.getString(mContext, R.string.strNepali);
                        break;
                    case 1088: //Kyrgyz Cyrillic
                        lang = ActivityUtils.getString(mContext, R.string.strKyrgyz_cyrillic);
                        break;
                    case 1108: //Lao
                        lang = ActivityUtils.getString(mContext, R.string.strLao);
                        break;
                    case 1062: //Latvian
                        lang = ActivityUtils.getString(mContext, R.string.strLatvian);
                        break;
                    case 1063: //Lithuanian
                        lang = ActivityUtils.getString(mContext, R.string.strLithuanian);
                        break;
                    case 2110: //Malay Brunei Darussalam
                        lang = ActivityUtils.getString(mContext, R.string.strMalay_brunei_darussalam);
                        break;
                    case 1086: //Malay Malaysia
                        lang = ActivityUtils.getString(mContext, R.string.strMalay_malaysia);
                        break;
                    case 1102: //Marathi
                        lang = ActivityUtils.getString(mContext, R.string.strMarathi);
                        break;
                    case 1104: //Mongolian Cyrillic
                        lang = ActivityUtils.getString(mContext, R.string.strMongolian_cyrillic);
                        break;
                    case 1109: //Burmese
                        lang = ActivityUtils.getString(mContext, R.string.strBurmese);
                        break;
                    case 1118: //Amharic
                        lang = ActivityUtils.getString(mContext, R.string.strAmharic);
                        break;
                    case 1123: //Pashto
                        lang = ActivityUtils.getString(mContext, R.string.strPashto);
                        break;
                    case 1056: //Urdu
                        lang = ActivityUtils.getString(mContext, R.string.strUrdu);
                        break;
                    case 10560: //Urdu detection
                        lang = ActivityUtils.getString(mContext, R.string.strUrduDetection);
                        break;
                    case 1041: //Japanese
                        lang = ActivityUtils.getString(mContext, R.string.strJapanese);
                        break;
                    case 1064: //Tajik (Cyrilic)
                        lang = ActivityUtils.getString(mContext, R.string.strTajik_cyrillic);
                        break;
                    case 1054: //Thai
                        lang = ActivityUtils.getString(mContext, R.string.strThai_thailand);
                        break;
                    case 1036: //French
                        lang = ActivityUtils.getString(mContext, R.string.strFrench_france);
                        break;
                    case 1065: //Farsi
                        lang = ActivityUtils.getString(mContext, R.string.strFarsi);
                        break;
                    case 1113: //Sindhi India
                        lang = ActivityUtils.getString(mContext, R.string.strSindhi_india);
                        break;
                    case 2137: //Sindhi
                        lang = ActivityUtils.getString(mContext, R.string.strSindhi);
                        break;
                    case 1049: //Russian
                        lang = ActivityUtils.getString(mContext, R.string.strRussian);
                        break;
                    case 1098: //Telugu
                        lang = ActivityUtils.getString(mContext, R.string.strTelugu);
                        break;
                    case 1033: //English
                        lang = ActivityUtils.getString(mContext, R.string.strEnglish_united_states);
                        break;
                    case 1091: //Uzbek Latin
                        lang = ActivityUtils.getString(mContext, R.string.strUzbek_latin);
                        break;
                    case 2115: //Uzbek Cyrillic
                        lang = ActivityUtils.getString(mContext, R.string.strUzbek_cyrillic);
                        break;
                    case 1078: //Afrikaans
                        lang = ActivityUtils.getString(mContext, R.string.strAfrikaans);
                        break;
                    case 2092: //Azeri
                        lang = ActivityUtils.getString(mContext, R.string.strAzeri_cyrillic);
                        break;
                    case 1069: //Basque
                        lang = ActivityUtils.getString(mContext, R.string.strBasque);
                        break;
                    case 1026: //Bulgarian
                        lang = ActivityUtils.getString(mContext, R.string.strBulgarian);
                        break;
                    case 1059: //Belarusian
                        lang = ActivityUtils.getString(mContext, R.string.strBelarusian);
                        break;
                    case 2074: //Serbian Latin
                        lang = ActivityUtils.getString(mContext, R.string.strSerbian_latin);
                        break;
                    case 3098: //Serbian Cyrillic
                        lang = ActivityUtils.getString(mContext, R.string.strSerbian_cyrillic);
                        break;
                    case 1028: //Chinese Taiwan
                        lang = ActivityUtils.getString(mContext, R.string.strChinese_taiwan);
                        break;
                    case 1052: //Albanian
                        lang = ActivityUtils.getString(mContext, R.string.strAlbanian);
                        break;
                    case 1057: //Indonesian
                        lang = ActivityUtils.getString(mContext, R.string.strIndonesian);
                        break;
                    case 1039: //Icelandic
                        lang = ActivityUtils.getString(mContext, R.string.strIcelandic);
                        break;
                    case 1115: //Sinhala
                        lang = ActivityUtils.getString(mContext, R.string.strSinhala);
                        break;
                    case 1103: //Sanskrit
                        lang = ActivityUtils.getString(mContext, R.string.strSanskrit);
                        break;
                    case 1097: //Tamil
                        lang = ActivityUtils.getString(mContext, R.string.strTamil);
                        break;
                    case 1092: //Tatar
                        lang = ActivityUtils.getString(mContext, R.string.strTatar);
                        break;
                    case 1090: //Turkmen
                        lang = ActivityUtils.getString(mContext, R.string.strTurkmen);
                        break;
                    case 1081: //Hindi
                        lang = ActivityUtils.getString(mContext, R.string.strHindi_india);
                        break;
                    case 1089: //Swahili
                        lang = ActivityUtils.getString(mContext, R.string.strSwahili);
                        break;
                    case 1094: //Punjabi
                        lang = ActivityUtils.getString(mContext, R.string.strPunjabi);
                        break;
                    case 1095: //Gujarati
                        lang = ActivityUtils.getString(mContext, R.string.strGujarati);
                        break;
                    case 1096: //Oriya
                        lang = ActivityUtils.getString(mContext, R.string.strOriya);
                        break;
                    case 1100: //Malayalam
                        lang = ActivityUtils.getString(mContext, R.string.strMalayalam);
                        break;
                    case 1101: //Assamese
                        lang = ActivityUtils.getString(mContext, R.string.strAssamese);
                        break;
                    case 10011: //Abkhazian Cyrillic
                        lang = ActivityUtils.getString(mContext, R.string.strAbkhazian_cyrillic);
                        break;
                    case 10012: //Karakalpak Latin
                        lang = ActivityUtils.getString(mContext, R.string.strKarakalpakLatin);
                        break;
                    // Codes 10000 to 10004 select bank card labels rather than languages, yet the
                    // title still shows them in the same parentheses.
                    case 10004: //BankCardCvv2
                        lang = ActivityUtils.getString(mContext, R.string.strBankCardCvv2);
                        break;
                    case 10000: //Bank card number
                        lang = ActivityUtils.getString(mContext, R.string.strBank_card_number);
                        break;
                    case 10001: //Bank card valid thru
                        lang = ActivityUtils.getString(mContext, R.string.strBank_card_valid_thru);
                        break;
                    case 10002: //Bank card name
                        lang = ActivityUtils.getString(mContext, R.string.strBank_card_name);
                        break;
                    case 10003: //bank card
                        lang = ActivityUtils.getString(mContext, R.string.strBankCard);
                        break;

                    case 0:
                        lang = ActivityUtils.getString(mContext, R.string.strLatin);
                        break;
                    case 50001:
                        lang = ActivityUtils.getString(mContext, R.string.strCtc_simplified);
                        break;
                    case 50002:
                        lang = ActivityUtils.getString(mContext, R.string.strCtc_traditional);
                        break;
                }
            }
            // Appended whenever the rank passed the check above, even when no case matched or the
            // context was null. In both of those cases lang is still empty and the title ends with
            // " ()".
            title += " (" + lang + ")";
        }
        // Best summary candidate seen so far. As the loop below meets higher-priority ids, it
        // replaces this value.
        PageField nameField = null;
        // These flags record which source blocks were filled. All visibility decisions at the end
        // of the bind are taken from them.
        boolean hasDocImage = false;
        boolean hasBarcodeImage = false;
        boolean hasVisualImage = false;
        boolean hasRfidImage = false;

        // Summary value source: field 3 wins at once, otherwise 102, then 18, then 17
        d:
        {
            // Breaking out of block d on id 3 skips the assignment at its end, so field keeps the
            // id-3 field itself. Without id 3, priority holds whatever the list order: for fields
            // ordered 17, 18, 102, nameField becomes 17, then 18, then 102; for the order 102, 17,
            // 18 it stays 102. Other ids are ignored. An empty list leaves field null.
            try {
                // If the fields list is modified while this loop runs, the
                // ConcurrentModificationException is swallowed and the best candidate found up to
                // that point is used. An id 3 met before then still wins.
                Iterator e = resultItem.fields.iterator();
                while (e.hasNext()) {
                    field = (PageField) e.next();
                    int fieldId = field.id;
                    switch (fieldId) {
                        case 3:
                            break d;
                        case 18:
                            // An 18 replaces nothing, a 17, or an earlier 18, but never a 102.
                            if (nameField == null || nameField.id != 102)
                                nameField = field;
                            break;
                        case 102:
                            // 102 ranks highest among the three ids, so it always replaces the
                            // candidate. Among duplicate ids, the last one seen wins here and in
                            // the two other cases.
                            nameField = field;
                            break;
                        case 17:
                            // A 17 only fills an empty slot or replaces an earlier 17.
                            if (nameField == null || nameField.id != 102 && nameField.id != 18)
                                nameField = field;
                    }
                }
            } catch (ConcurrentModificationException ignored) { }
            field = nameField;
        }

        // essentialValue is the summary row at the top of the layout; it holds the title, the
        // chosen value and the count-based status icon.
        ValueResultBindingBase essentialValue = binding.documentField;
        // && binds tighter than ||, so the row is shown when a non-blank summary field exists or
        // when count is anything other than 2. Count 2 with no usable field hides the whole row in
        // the else branch. field.name must be non-null whenever field is set, since trim() is
        // called on it.
        if (field != null && !field.name.trim().isEmpty() || resultItem.count != 2) {
            // Colors come from the holder. color starts as the label color, which the placeholder
            // case keeps.
            int colorGreen = viewHolder.successColor;
            int colorRed = viewHolder.errorColor;
            int colorBlack = viewHolder.labelColor;
            int color = colorBlack;
            if (field != null && !field.name.trim().isEmpty()) {
                value = field.name.trim();
                // count picks the color: 1 gives success, 2 gives label, and anything else,
                // including 0, gives error. Example: an item with count 3 shows its value in the
                // error color.
                switch (resultItem.count) {
                    case 1:
                        color = colorGreen;
                        break;
                    case 2:
                        color = colorBlack;
                        break;
                    default:
                        color = colorRed;
                }
            } else {
                // Reached only when count is not 2 and no non-blank field was found. Html.fromHtml
                // turns the entity into a single em dash character, used as the empty-value
                // placeholder.
                value = Html.fromHtml("&mdash;").toString();
            }

            essentialValue.valueString.setTextColor(color);
            // setValue receives the title; the value text goes straight to valueString on the next
            // line.
            essentialValue.setValue(title);
            essentialValue.valueString.setText(value);
            // The summary icon depends only on count. resid is reused for each per-source status
            // drawable below.
            int resid = ScanUtils.getCheckIconForValue(resultItem.count);
            essentialValue.valueStatus.setImageResource(resid);
            essentialValue.detailsLayout.setVisibility(View.VISIBLE);
            essentialValue.getRoot().setVisibility(View.VISIBLE);
            // The summary row never draws its own divider; dividers are managed only inside
            // rootLayout.
            essentialValue.divider.setVisibility(View.GONE);
            essentialValue.getRoot().setOnClickListener(new com.ralnevio.documentreader.api.ClickHandler(viewHolder, 13));

            Page page;
            // Document block for id 3. It is filled only when the item has such a field; otherwise
            // hasDocImage stays false and the row is hidden further down.
            PageField docField = resultItem.findFieldById(3);
            ValueBindingBase barcodeValue = binding.mrzBarcodeField;
            ValueBindingBase visualValue = binding.mrzVisualField;
            ValueBindingBase rfidValue = binding.mrzRfidField;
            ValueResultBindingBase documentValue = binding.mrzField;
            if (docField != null) {
                value = docField.name;
                page = docField.page;
                // status is looked up for this field id in the page's marks and picks the drawable
                // beside the value. It is independent of the text color, which follows the item's
                // count.
                int status = ScanUtils.lookupValue(docField.id, page.marks);
                // A null or blank name shows the dash in the label color instead of a count-based
                // color.
                if (value == null || value.trim().isEmpty()) {
                    color = colorBlack;
                    value = Html.fromHtml("&mdash;").toString();
                } else {
                    // Same count-to-color mapping as the summary row.
                    switch (resultItem.count) {
                        case 1:
                            color = colorGreen;
                            break;
                        case 2:
                            color = colorBlack;
                            break;
                        default:
                            color = colorRed;
                    }
                    // The name is shown as stored here, without the trimming applied in the
                    // summary row.
                    value = docField.name;
                }
                documentValue.valueString.setTextColor(color);
                documentValue.getRoot().setVisibility(View.VISIBLE);
                documentValue.valueString.setText(value);
                resid = ScanUtils.getCheckDrawable(status);
                documentValue.valueStatus.setImageResource(resid);
                // Fills this row's details, page and probability views from the field.
                ResultViewHolder2.bindPageAndProbability(docField, documentValue.detailsLayout, documentValue.pageValue, documentValue.probabilityValue);
                // The expand listener is attached only while the metadata preference is on. Its
                // index 0 distinguishes it from the barcode row's listener, which uses 1.
                if (AppHelper.isShowMetadata(preferences)) {
                    documentValue.getRoot().setOnClickListener(new ExpandClickListener(viewHolder, mContext, 0));
                }

                // Comparison icons. Each pair row shows the match status between two sources,
                // found with findMatchingStatus in a page's extras. These three calls set the
                // 3–17, 3–18 and 3–102 pair icons from the document page. The later source blocks
                // set the same icons again from their own pages. Because those blocks run
                // afterwards, their result is the one that remains when both sources exist.
                visualValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(docField.id, 17, page.extras)));
                barcodeValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(docField.id, 18, page.extras)));
                rfidValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(docField.id, 102, page.extras)));
                hasDocImage = true;
            }

            // Source 102 block. populateValues receives the item, the id 102 and the strRFID
            // header, and fills rfidFieldContainer. The three calls below then set the 102–17,
            // 102–18 and 102–3 pair icons from this field's page extras.
            PageField rfid = resultItem.findFieldById(102);
            ValueBindingBase barcodeValue1 = binding.rfidBarcodeField;
            ValueBindingBase visualValue1 = binding.rfidVisualField;
            if (rfid != null) {
                LinearLayout rfidFieldsLayout = binding.rfidFieldContainer;
                String header = mContext.getString(R.string.strRFID);
                viewHolder.populateValues(mContext, resultItem, 102, rfidFieldsLayout, header);
                visualValue1.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(rfid.id, 17, rfid.page.extras)));
                barcodeValue1.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(rfid.id, 18, rfid.page.extras)));
                // Overwrites the 3–102 icon set in the document block, now computed from this
                // field's page.
                rfidValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(rfid.id, 3, rfid.page.extras)));

                hasRfidImage = true;
            }

            // Source 18 block. It is built like the document block: value, count-based color,
            // status drawable from the page's marks, details, and an optional expand listener,
            // here with index 1.
            PageField barcode = resultItem.findFieldById(18);
            ValueBindingBase visualRfidValue = binding.barcodeVisualField;
            ValueResultBindingBase barcodeValue2 = binding.barcodeField;
            if (barcode != null) {
                value = barcode.name;
                page = barcode.page;
                int status = ScanUtils.lookupValue(barcode.id, page.marks);
                if (value == null || value.trim().isEmpty()) {
                    color = colorBlack;
                    value = Html.fromHtml("&mdash;").toString();
                } else {
                    switch (resultItem.count) {
                        case 1:
                            color = colorGreen;
                            break;
                        case 2:
                            color = colorBlack;
                            break;
                        default:
                            color = colorRed;
                    }
                    value = barcode.name;
                }
                barcodeValue2.valueString.setTextColor(color);
                barcodeValue2.getRoot().setVisibility(View.VISIBLE);
                barcodeValue2.valueString.setText(value);
                resid = ScanUtils.getCheckDrawable(status);
                barcodeValue2.valueStatus.setImageResource(resid);
                ResultViewHolder2.bindPageAndProbability(barcode, barcodeValue2.detailsLayout, barcodeValue2.pageValue, barcodeValue2.probabilityValue);
                if (AppHelper.isShowMetadata(preferences)) {
                    barcodeValue2.getRoot().setOnClickListener(new ExpandClickListener(viewHolder, mContext, 1));
                }

                visualRfidValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(barcode.id, 18, page.extras)));
                // This overwrites the 3–18 icon set in the document block, and the next line
                // overwrites the 102–18 icon set in the 102 block, both now from the barcode page.
                barcodeValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(barcode.id, 3, page.extras)));
                barcodeValue1.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(barcode.id, 102, page.extras)));

                hasBarcodeImage = true;
            }

            // Source 17 block. It lists its fields in visualFieldContainer under the strVisualZone
            // header. Because it runs last, its lookups give the final 17–3, 17–18 and 17–102
            // icons.
            PageField visual = resultItem.findFieldById(17);
            if (visual != null) {
                LinearLayout visualFieldsLayout = binding.visualFieldContainer;
                String header = mContext.getString(R.string.strVisualZone);
                viewHolder.populateValues(mContext, resultItem, 17, visualFieldsLayout, header);
                visualValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(visual.id, 3, visual.page.extras)));
                visualRfidValue.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(visual.id, 18, visual.page.extras)));
                visualValue1.valueIcon.setImageResource(ScanUtils.getCheckIcon(ScanUtils.findMatchingStatus(visual.id, 102, visual.page.extras)));

                hasVisualImage = true;
            }

            // A single-source section is visible only if its block ran; a pair row is visible only
            // if both of its sources exist. Example: with ids 3 and 18 present but not 17 or 102,
            // the document row, the barcode row and the 3–18 pair row show, while both containers
            // and the other five pair rows are gone.
            documentValue.getRoot().setVisibility(hasDocImage ? View.VISIBLE : View.GONE);
            barcodeValue2.getRoot().setVisibility(hasBarcodeImage ? View.VISIBLE : View.GONE);
            binding.visualFieldContainer.setVisibility(hasVisualImage ? View.VISIBLE : View.GONE);
            binding.rfidFieldContainer.setVisibility(hasRfidImage ? View.VISIBLE : View.GONE);
            rfidValue.getRoot().setVisibility(hasDocImage && hasRfidImage ? View.VISIBLE : View.GONE);
            barcodeValue.getRoot().setVisibility(hasDocImage && hasBarcodeImage ? View.VISIBLE : View.GONE);
            visualValue.getRoot().setVisibility(hasDocImage && hasVisualImage ? View.VISIBLE : View.GONE);
            barcodeValue1.getRoot().setVisibility(hasBarcodeImage && hasRfidImage ? View.VISIBLE : View.GONE);
            visualRfidValue.getRoot().setVisibility(hasBarcodeImage && hasVisualImage ? View.VISIBLE : View.GONE);
            visualValue1.getRoot().setVisibility(hasRfidImage && hasVisualImage ? View.VISIBLE : View.GONE);
            // defaultState is the item's expanded flag. It rotates the summary arrow to 90 degrees
            // and shows rootLayout; a collapsed item hides the whole region and leaves its
            // dividers untouched.
            int visibilityRegions = resultItem.defaultState ? View.VISIBLE : View.GONE;
            boolean didFound = false;

            essentialValue.arrowIv.setRotation(resultItem.defaultState ? 90 : 0);

            RelativeLayout rlFields = binding.rootLayout;
            rlFields.setVisibility(visibilityRegions);
            // Walking rootLayout's children from last to first, the first visible child that holds
            // a divider has it hidden, and every other child with a divider has it shown. At most
            // one visible row, the bottom one, lacks a separator. Children without an R.id.divider
            // view are skipped. Example: for children A, B and C with C gone, C's divider is set
            // visible, B's is hidden and A's is shown.
            if (resultItem.defaultState && visibilityRegions == View.VISIBLE) {
                // Hide the divider of the last visible row only
                for (int i = rlFields.getChildCount() - 1; i >= 0; i--) {
                    View child = rlFields.getChildAt(i);
                    View divider = child.findViewById(R.id.divider);

                    if (divider != null) {
                        if (!didFound && child.getVisibility() == View.VISIBLE) {
                            divider.setVisibility(View.GONE);
                            didFound = true;
                        } else {
                            divider.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            // A hidden row keeps zero height in the list, yet it still gets a fresh
            // RowClickListener below.
            essentialValue.getRoot().setVisibility(View.GONE);
            binding.rootLayout.setVisibility(View.GONE);
        }

        // Rebuilt on every bind from this adapter, the item, the bind-time position and the code
        // 2. Any listener left by the holder's previous item is replaced.
        viewHolder.rowClickListener = new RowClickListener(this, resultItem, position, 2);
    }

    /**
     * Every holder is inflated from results_text_data_field_layout. Its data binding, cast to
     * ComparisonBindingBase, is wrapped in a ResultViewHolder2 whose bound views onBindViewHolder
     * fills.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Static reads; they make sure the binding classes are initialized
        int layoutId = ComparisonBindingBase.DEFAULT_VALUE;
        DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
        boolean flag = androidx.databinding.ViewDataBinding.USE_CHOREOGRAPHER;
        // RecyclerView attaches item views itself, so attachToRoot must stay false. With the
        // parent as root, the layout_ attributes on the layout's top view are turned into
        // LayoutParams at inflate time.
        return new ResultViewHolder2((ComparisonBindingBase) androidx.databinding.DataBindingUtil.bind(
                layoutInflater.inflate(R.layout.results_text_data_field_layout, parent, false),
                R.layout.results_text_data_field_layout));
    }
}

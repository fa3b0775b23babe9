/*
 * Holds integer style identifiers as named constants, one per text appearance, theme or widget
 * style, so other code can refer to a style by name rather than by its raw number. Nothing here
 * computes anything: every field is a static final int set from a hex literal, and the values fall
 * into four runs. Within each run the value rises by exactly one per line. Between runs there are
 * gaps that no constant in this class fills. All values are distinct, so any one of them
 * identifies a single name here.
 */
package app.leanback.resources;

/**
 * Made final so it cannot be subclassed; it declares only constants, so callers read fields
 * directly and never need an instance. Because each field is a primitive static final set from a
 * literal, javac inlines the number into every class that reads it. After changing a value here,
 * every user must be recompiled, or it keeps the old number.
 */
public final class LeanbackStyleIds {
    /**
     * Text appearance run: 24 consecutive values from 0x7f1300ff to 0x7f130116 inclusive, that is
     * 255 through 278 in the low bits. Each name maps to a single value. Inserting a new entry in
     * the middle without renumbering the entries after it would give two names one value.
     */
    public static final int TextAppearance_Leanback = 0x7f1300ff;
    public static final int TextAppearance_Leanback_DetailsActionButton = 0x7f130100;
    public static final int TextAppearance_Leanback_DetailsDescriptionBody = 0x7f130101;
    public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 0x7f130102;
    public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 0x7f130103;
    public static final int TextAppearance_Leanback_ErrorMessage = 0x7f130104;
    public static final int TextAppearance_Leanback_Header = 0x7f130105;
    public static final int TextAppearance_Leanback_Header_Section = 0x7f130106;
    public static final int TextAppearance_Leanback_ImageCardView = 0x7f130107;
    public static final int TextAppearance_Leanback_ImageCardView_Content = 0x7f130108;
    public static final int TextAppearance_Leanback_ImageCardView_Title = 0x7f130109;
    /**
     * Playback-related text appearances continue the same run; 0x7f13010a follows 0x7f130109
     * directly, with no gap at the hex digit rollover.
     */
    public static final int TextAppearance_Leanback_PlaybackControlLabel = 0x7f13010a;
    public static final int TextAppearance_Leanback_PlaybackControlsTime = 0x7f13010b;
    public static final int TextAppearance_Leanback_PlaybackMediaItemDuration = 0x7f13010c;
    public static final int TextAppearance_Leanback_PlaybackMediaItemName = 0x7f13010d;
    public static final int TextAppearance_Leanback_PlaybackMediaItemNumber = 0x7f13010e;
    public static final int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 0x7f13010f;
    public static final int TextAppearance_Leanback_Row_Header = 0x7f130110;
    public static final int TextAppearance_Leanback_Row_Header_Description = 0x7f130111;
    public static final int TextAppearance_Leanback_Row_HoverCardDescription = 0x7f130112;
    public static final int TextAppearance_Leanback_Row_HoverCardTitle = 0x7f130113;
    public static final int TextAppearance_Leanback_SearchTextEdit = 0x7f130114;
    public static final int TextAppearance_Leanback_Title = 0x7f130115;
    /**
     * Last entry of the text appearance run. The next value used in this class, 0x7f130128, is
     * 0x12 (18) higher, so 17 numbers in between are not named here.
     */
    public static final int TextAppearance_LeanbackBase = 0x7f130116;
    /**
     * AppCompat theme run: 11 consecutive values from 0x7f130128 to 0x7f130132. Its suffixes match
     * the plain theme run below in the same order. For example, Theme_AppCompat_Leanback_Browse is
     * 0x7f130129 and Theme_Leanback_Browse is 0x7f13013c, a difference of 0x13 (19). The same
     * offset holds for every one of the 11 pairs.
     */
    public static final int Theme_AppCompat_Leanback = 0x7f130128;
    public static final int Theme_AppCompat_Leanback_Browse = 0x7f130129;
    public static final int Theme_AppCompat_Leanback_Details = 0x7f13012a;
    /**
     * Worked check of the pairing offset: 0x7f13012b plus 0x13 gives 0x7f13013e, the value of
     * Theme_Leanback_Details_NoSharedElementTransition.
     */
    public static final int Theme_AppCompat_Leanback_Details_NoSharedElementTransition = 0x7f13012b;
    public static final int Theme_AppCompat_Leanback_GuidedStep = 0x7f13012c;
    public static final int Theme_AppCompat_Leanback_GuidedStep_Half = 0x7f13012d;
    public static final int Theme_AppCompat_Leanback_GuidedStep_HalfBase = 0x7f13012e;
    public static final int Theme_AppCompat_Leanback_GuidedStepBase = 0x7f13012f;
    public static final int Theme_AppCompat_Leanback_Onboarding = 0x7f130130;
    public static final int Theme_AppCompat_Leanback_VerticalGrid = 0x7f130131;
    /**
     * Base entry that closes the AppCompat run. The next run starts at 0x7f13013b, leaving 8
     * numbers in between unnamed here.
     */
    public static final int Theme_AppCompat_LeanbackBase = 0x7f130132;
    /**
     * Plain theme run: 11 consecutive values from 0x7f13013b to 0x7f130145, one for each AppCompat
     * entry above. If an entry is added to one run, the 19 offset between matching names only
     * holds if the other run gains the same entry in the same place.
     */
    public static final int Theme_Leanback = 0x7f13013b;
    public static final int Theme_Leanback_Browse = 0x7f13013c;
    public static final int Theme_Leanback_Details = 0x7f13013d;
    public static final int Theme_Leanback_Details_NoSharedElementTransition = 0x7f13013e;
    public static final int Theme_Leanback_GuidedStep = 0x7f13013f;
    public static final int Theme_Leanback_GuidedStep_Half = 0x7f130140;
    public static final int Theme_Leanback_GuidedStep_HalfBase = 0x7f130141;
    public static final int Theme_Leanback_GuidedStepBase = 0x7f130142;
    public static final int Theme_Leanback_Onboarding = 0x7f130143;
    public static final int Theme_Leanback_VerticalGrid = 0x7f130144;
    /**
     * Closes the theme runs. The widget run begins at 0x7f1301a4, 0x5f (95) higher, so this class
     * names nothing in that span.
     */
    public static final int Theme_LeanbackBase = 0x7f130145;
    /**
     * Widget style run: 80 consecutive values from 0x7f1301a4 to 0x7f1301f3, the largest run in
     * the class. Many names here parallel a TextAppearance name, such as DetailsActionButton. The
     * numbers of such pairs are not related by any fixed offset, so one cannot be derived from the
     * other.
     */
    public static final int Widget_Leanback = 0x7f1301a4;
    public static final int Widget_Leanback_BaseCardViewStyle = 0x7f1301a5;
    public static final int Widget_Leanback_DetailsActionButtonStyle = 0x7f1301a6;
    public static final int Widget_Leanback_DetailsActionButtonStyleBase = 0x7f1301a7;
    public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 0x7f1301a8;
    public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 0x7f1301a9;
    public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 0x7f1301aa;
    public static final int Widget_Leanback_ErrorMessageStyle = 0x7f1301ab;
    public static final int Widget_Leanback_GridItems = 0x7f1301ac;
    public static final int Widget_Leanback_GridItems_VerticalGridView = 0x7f1301ad;
    public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 0x7f1301ae;
    public static final int Widget_Leanback_GuidanceContainerStyle = 0x7f1301af;
    public static final int Widget_Leanback_GuidanceDescriptionStyle = 0x7f1301b0;
    public static final int Widget_Leanback_GuidanceIconStyle = 0x7f1301b1;
    public static final int Widget_Leanback_GuidanceTitleStyle = 0x7f1301b2;
    /**
     * Guided action item styles run without a break from 0x7f1301b3 to 0x7f1301b9. The container,
     * list and selector entries that follow continue the same count.
     */
    public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 0x7f1301b3;
    public static final int Widget_Leanback_GuidedActionItemChevronStyle = 0x7f1301b4;
    public static final int Widget_Leanback_GuidedActionItemContainerStyle = 0x7f1301b5;
    public static final int Widget_Leanback_GuidedActionItemContentStyle = 0x7f1301b6;
    public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 0x7f1301b7;
    public static final int Widget_Leanback_GuidedActionItemIconStyle = 0x7f1301b8;
    public static final int Widget_Leanback_GuidedActionItemTitleStyle = 0x7f1301b9;
    public static final int Widget_Leanback_GuidedActionsContainerStyle = 0x7f1301ba;
    public static final int Widget_Leanback_GuidedActionsListStyle = 0x7f1301bb;
    public static final int Widget_Leanback_GuidedActionsSelectorStyle = 0x7f1301bc;
    public static final int Widget_Leanback_GuidedButtonActionsListStyle = 0x7f1301bd;
    public static final int Widget_Leanback_GuidedSubActionsListStyle = 0x7f1301be;
    public static final int Widget_Leanback_Header = 0x7f1301bf;
    public static final int Widget_Leanback_Header_Section = 0x7f1301c0;
    public static final int Widget_Leanback_Headers = 0x7f1301c1;
    public static final int Widget_Leanback_Headers_VerticalGridView = 0x7f1301c2;
    /**
     * Image card entries share the ImageCardView prefix but are not all adjacent by meaning.
     * ImageCardViewStyle, at 0x7f1301c9, comes after the five sub-styles rather than before them.
     */
    public static final int Widget_Leanback_ImageCardView = 0x7f1301c3;
    public static final int Widget_Leanback_ImageCardView_BadgeStyle = 0x7f1301c4;
    public static final int Widget_Leanback_ImageCardView_ContentStyle = 0x7f1301c5;
    public static final int Widget_Leanback_ImageCardView_ImageStyle = 0x7f1301c6;
    public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 0x7f1301c7;
    public static final int Widget_Leanback_ImageCardView_TitleStyle = 0x7f1301c8;
    public static final int Widget_Leanback_ImageCardViewStyle = 0x7f1301c9;
    public static final int Widget_Leanback_OnboardingDescriptionStyle = 0x7f1301ca;
    public static final int Widget_Leanback_OnboardingHeaderStyle = 0x7f1301cb;
    public static final int Widget_Leanback_OnboardingLogoStyle = 0x7f1301cc;
    public static final int Widget_Leanback_OnboardingMainIconStyle = 0x7f1301cd;
    public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 0x7f1301ce;
    public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 0x7f1301cf;
    public static final int Widget_Leanback_OnboardingStartButtonStyle = 0x7f1301d0;
    public static final int Widget_Leanback_OnboardingStartButtonStyleBase = 0x7f1301d1;
    public static final int Widget_Leanback_OnboardingTitleStyle = 0x7f1301d2;
    /**
     * Picker styles: the base PickerStyle at 0x7f1301d3 is followed directly by its date, pin and
     * time variants at 0x7f1301d4 through 0x7f1301d6.
     */
    public static final int Widget_Leanback_PickerStyle = 0x7f1301d3;
    public static final int Widget_Leanback_PickerStyle_DatePickerStyle = 0x7f1301d4;
    public static final int Widget_Leanback_PickerStyle_PinPickerStyle = 0x7f1301d5;
    public static final int Widget_Leanback_PickerStyle_TimePickerStyle = 0x7f1301d6;
    /**
     * Playback control and media item styles fill 0x7f1301d7 through 0x7f1301e3, 13 values in a
     * row.
     */
    public static final int Widget_Leanback_PlaybackControlLabelStyle = 0x7f1301d7;
    public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 0x7f1301d8;
    public static final int Widget_Leanback_PlaybackControlsButtonStyle = 0x7f1301d9;
    public static final int Widget_Leanback_PlaybackControlsTimeStyle = 0x7f1301da;
    public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 0x7f1301db;
    public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 0x7f1301dc;
    public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 0x7f1301dd;
    public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 0x7f1301de;
    public static final int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 0x7f1301df;
    public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 0x7f1301e0;
    public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 0x7f1301e1;
    public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 0x7f1301e2;
    public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 0x7f1301e3;
    public static final int Widget_Leanback_PlaybackRow = 0x7f1301e4;
    /**
     * Row styles from 0x7f1301e5 to 0x7f1301eb. Rows and Rows_VerticalGridView take the next two
     * values.
     */
    public static final int Widget_Leanback_Row = 0x7f1301e5;
    public static final int Widget_Leanback_Row_Header = 0x7f1301e6;
    public static final int Widget_Leanback_Row_Header_Description = 0x7f1301e7;
    public static final int Widget_Leanback_Row_HeaderDock = 0x7f1301e8;
    public static final int Widget_Leanback_Row_HorizontalGridView = 0x7f1301e9;
    public static final int Widget_Leanback_Row_HoverCardDescription = 0x7f1301ea;
    public static final int Widget_Leanback_Row_HoverCardTitle = 0x7f1301eb;
    public static final int Widget_Leanback_Rows = 0x7f1301ec;
    public static final int Widget_Leanback_Rows_VerticalGridView = 0x7f1301ed;
    public static final int Widget_Leanback_SearchOrbViewStyle = 0x7f1301ee;
    public static final int Widget_Leanback_Title = 0x7f1301ef;
    public static final int Widget_Leanback_Title_Icon = 0x7f1301f0;
    public static final int Widget_Leanback_Title_Text = 0x7f1301f1;
    public static final int Widget_Leanback_TitleView = 0x7f1301f2;
    /**
     * Highest value in the class, 0x7f1301f3, and the end of the widget run. 0x7f1301a4 plus 79
     * reaches it, which confirms 80 entries with no gaps.
     */
    public static final int Widget_LeanbackBase = 0x7f1301f3;
}

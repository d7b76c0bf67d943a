package com.elvedex.jobzellapp.app_helper;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.ui.screens.hashtag_screen.HashTagActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {

    /**
     * Needs an http or https scheme at the start, a 2 to 256 character host part and a 2 to 6
     * letter lowercase ending; matchRegex uses matches(), so the whole input must fit.
     */
    public static final String CONTACT_INFO_URLS_REGEX = "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&\\/\\/=]*)";
    private static final String HASH_TAG_REGEX = "(#[A-Za-z0-9_-]+)";
    private static final String MENTION_REGEX = "(@[A-Za-z0-9_-]+)";
    /**
     * Accepts only letters from two ranges of the Arabic Unicode block and Latin letters; the star
     * also lets input with no characters through.
     */
    public static final String NAME_REGEX = "^([\\x{0600}-\\x{063a}\\x{0641}-\\x{06FF}a-zA-Z])*$";
    /**
     * An optional + with a 1 to 3 digit country code and an optional dash or space, then 10 to 15
     * digits; "+44 1234567890" and "1234567890" both pass.
     */
    public static final String PHONE_NUMBER_REGEX = "^(\\+\\d{1,3}[- ]?)?\\d{10,15}$";
    public static final String WEBSITE_REGEX = Patterns.WEB_URL.pattern();
    public static final String USERNAME_REGEX = "^^[A-Za-z0-9\\._-]{3,30}$"; // letters digits . _ -
    /**
     * The two lookaheads need at least one letter and one digit anywhere, and the length must be 8
     * to 20 of any characters: "abcdefg1" passes, "abcdefgh" fails.
     */
    public static final String PASSWORD_REGEX = "^(?=.*[A-Za-z])(?=.*[0-9]).{8,20}$";
    /**
     * Non-greedy, so in "<b>x</b>" each tag is removed on its own instead of everything from the
     * first '<' to the last '>'.
     */
    private static final String REMOVE_HTML_TAGS = "\\<.*?>";

    /**
     * Compiles the pattern on every call; matches() requires the entire input to match, so even
     * patterns without ^ or $ apply to the whole string.
     */
    public static boolean matchRegex(String input, String regex) {

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);

        return m.matches();
    }

    public static void applyHashTagRegex(TextView textView) {
        // With null, no tag equals the excluded text, so every hashtag becomes a link.
        applyHashTagRegex(null, textView);
    }

    /**
     * The tag equal to text (without '#') is made bold instead of clickable; the matcher scans the
     * text as it was on entry, and each setText keeps the same characters, so later match offsets
     * stay valid.
     */
    public static void applyHashTagRegex(final String text, final TextView textView) {
        Matcher matcher = Pattern.compile(HASH_TAG_REGEX).matcher(textView.getText());

        while (matcher.find()) {
            // Example: "#java_dev" gives the tag name "java_dev"; the comparison below is
            // case-sensitive.
            final String tagName = textView.getText().subSequence(matcher.start(), matcher.end()).toString().replace("#", "");

            if (!tagName.equals(text)) {
                // Rebuilt from the view's current text on each match, so spans set for earlier
                // tags are carried forward.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.elvedex_blue));
                spannableString.setSpan(colorSpan, matcher.start(), matcher.end(), 0);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The connection is checked at tap time, not when the span is built.
                        if (!ConnectionHandler.checkInternetConnection(textView.getContext())) {
                            Toast.makeText(textView.getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent(textView.getContext(), HashTagActivity.class);
                        intent.putExtra("hashtag_text", tagName);
                        textView.getContext().startActivity(intent);
                    }
                };
                spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), 0);
                // Without LinkMovementMethod the ClickableSpan would never receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableString);
            } else {
                SpannableStringBuilder boldSpan = new SpannableStringBuilder(textView.getText());
                // The matching tag gets only bold styling, with no color and no click action.
                boldSpan.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), 0); // make it bold
                textView.setText(boldSpan);
            }
        }
    }

    // apply regex to Mentions
    public static void applyMentionRegex(TextView textView) {
        // One builder collects spans for all mentions and is set once at the end, unlike the
        // hashtag method.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText());
        int linkColor = textView.getContext().getResources().getColor(R.color.elvedex_blue);

        Matcher matcher = Pattern.compile(MENTION_REGEX).matcher(textView.getText());

        while (matcher.find()) {
            // set font color
            spannableString.setSpan(new ForegroundColorSpan(linkColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            final String tagName = textView.getText().subSequence(matcher.start(), matcher.end()).toString().replace("@", "");
            // clickable span without an action yet
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                }
            };
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), 0);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    // apply regex to links urls
    public static void applyUrlsRegex(TextView textView) {
        // Original URLs in order of appearance; the click handlers search this list to turn
        // display text back into a full link.
        List<String> urls = new ArrayList<>();
        // Display texts that were cut to 35 characters plus '...'.
        List<String> shortUrls = new ArrayList<>();
        // Working copy that each match rewrites; the matcher keeps scanning the original string,
        // so match offsets refer to the unmodified text.
        String outputString = textView.getText().toString();

        Pattern urlPattern = Patterns.WEB_URL;
        Matcher urlMatcher = urlPattern.matcher(outputString);

        while (urlMatcher.find()) {
            try {
                // Offsets come from the matcher over the original string, so they line up with the
                // view's unmodified text.
                String url = textView.getText().subSequence(urlMatcher.start(), urlMatcher.end()).toString();
                urls.add(url);

                String outputUrl = url.replace("https://", "").replace("http://", "");
                if (outputUrl.startsWith("www."))
                    outputUrl = outputUrl.replace("www.", "");

                // The length check uses the display text, and the display text is cut to 35
                // characters plus '...'.
                if (outputUrl.length() > 35) {
                    // A 50-character display text becomes its first 35 characters plus "...", 38
                    // in all, and is recorded so the second pass can tell it was cut.
                    outputUrl = outputUrl.substring(0, 35) + "...";
                    shortUrls.add(outputUrl);
                }

                // Replaces every occurrence of this URL, so repeated links share one display form.
                outputString = outputString.replace(url, outputUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Spans are built on the rewritten text, whose offsets differ from the original, which is
        // why the URLs are matched a second time.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(outputString);
        int linkColor = textView.getContext().getResources().getColor(R.color.elvedex_blue);

        urlMatcher = urlPattern.matcher(outputString);
        while (urlMatcher.find()) {
            try {
                // set font color
                final String matchedText = outputString.subSequence(urlMatcher.start(), urlMatcher.end()).toString();
                // The pattern ends a match at a word boundary, so inside the text the '...' of a
                // shortened link falls outside the match; the link is known by its display text.
                boolean cut = false;
                for (String shortUrl : shortUrls)
                    cut |= outputString.startsWith(shortUrl, urlMatcher.start());
                // Copied into a final variable so the anonymous click handler can capture it.
                final boolean shortened = cut;

                spannableString.setSpan(new ForegroundColorSpan(linkColor), urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // set clickable span to redirect user to different pages
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Originals are tried in order and the first that fits wins, so two links
                        // sharing a suffix resolve to the earlier one.
                        for (String originalUrl : urls) {
                            // Removes the '...' on shortened links, whose prefix is then looked up
                            // in the original. Unshortened links must end the original exactly.
                            String modifiedUrl = matchedText.endsWith("...") ? matchedText.substring(0, matchedText.length() - 3) : matchedText;

                            Log.e("Formatted Url", "" + modifiedUrl);
                            Log.e("Original Url", "" + originalUrl);

                            if (shortened ? originalUrl.contains(modifiedUrl) : originalUrl.endsWith(modifiedUrl)) {
                                Log.e("Matched", "true");

                                // The domain is searched in a lowercased copy, and that index is
                                // applied to the original string, which relies on lowercasing
                                // keeping the length.
                                if (originalUrl.toLowerCase().contains(UrlProvider.ELVEDEX_DOMAIN)) {
                                    String elvedexPath = originalUrl.substring(originalUrl.toLowerCase().indexOf(UrlProvider.ELVEDEX_DOMAIN) + UrlProvider.ELVEDEX_DOMAIN.length());

                                    Log.e("PATH", "PATH: " + elvedexPath);

                                    // Routing is by case-sensitive path prefix; a path that fits
                                    // none of them falls through to the browser.
                                    if (elvedexPath.startsWith("/jobs/view/") || elvedexPath.startsWith("/job/open-external/")) {
                                        Intent intent = new Intent(textView.getContext(), JobDetailsActivity.class);
                                        intent.putExtra("path", elvedexPath);
                                        textView.getContext().startActivity(intent);
                                    } else if (elvedexPath.startsWith("/courses/view/") || elvedexPath.startsWith("/search/course-open/")) {
                                        Intent intent = new Intent(textView.getContext(), CourseDetailsActivity.class);
                                        intent.putExtra("path", elvedexPath);
                                        textView.getContext().startActivity(intent);
                                    } else if (elvedexPath.startsWith("/events/view/")) {
                                        Intent intent = new Intent(textView.getContext(), EventDetailsActivity.class);
                                        intent.putExtra("path", elvedexPath);
                                        textView.getContext().startActivity(intent);
                                    } else {
                                        // Domain links with no known path prefix, like external
                                        // links, pass through StringsUtil.formatUrl before opening
                                        // in a browser.
                                        String updatedUrl = StringsUtil.formatUrl(originalUrl);
                                        BrowserUtil.openBrowser(textView.getContext(), updatedUrl);
                                    }
                                } else {
                                    String updatedUrl = StringsUtil.formatUrl(originalUrl);
                                    BrowserUtil.openBrowser(textView.getContext(), updatedUrl);
                                }

                                // Stops after the first matching original so one tap opens one
                                // screen.
                                break;
                            }
                        }
                    }
                };

                spannableString.setSpan(clickableSpan, urlMatcher.start(), urlMatcher.end(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Required for the clickable spans set above to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Scans links in text order and returns the first whose exact text is not in excludedUrls, or
     * null when there are none left; with links "a.com" and "b.com" and "a.com" excluded, it
     * returns "b.com".
     */
    public static String getFirstUrl(String text, List<String> excludedUrls) {
        Pattern urlPattern = Patterns.WEB_URL;
        Matcher urlMatcher = urlPattern.matcher(text);

        while (urlMatcher.find()) {
            String url = text.subSequence(urlMatcher.start(), urlMatcher.end()).toString();

            if (!excludedUrls.contains(url))
                return url;
        }

        return null;
    }

    /**
     * Returns the pattern as a string, not compiled, for callers to use with methods such as
     * replaceAll.
     */
    public static String getRemoveHtmlTags() {
        return REMOVE_HTML_TAGS;
    }
}

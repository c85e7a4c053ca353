/*
 * Turns a US state, territory or Canadian province name into its two-letter code. abbreviate first
 * title-cases the input word by word with a regex, then looks the result up in a name-to-code map.
 * A name not found comes back exactly as passed in, not title-cased.
 */
package com.jaldavik.care.util

import java.util.regex.Pattern

object StateAbbreviations {
    private val LOG = Logger.forClass(StateAbbreviations::class.java)

    /**
     * The map is rebuilt on every call, so each abbreviate call allocates it. Keys must match
     * toTitleCase's exact output: "district of columbia" becomes "District Of Columbia", and
     * "armed forces (ae)" becomes "Armed Forces (Ae)", since parentheses are left alone.
     */
    private fun buildStateMap(): Map<String, String> {
        return mapOf(
                "Alabama" to "AL",
                "Alaska" to "AK",
                "Alberta" to "AB",
                "American Samoa" to "AS",
                "Arizona" to "AZ",
                "Arkansas" to "AR",
                "Armed Forces (Ae)" to "AE",
                "Armed Forces Americas" to "AA",
                "Armed Forces Pacific" to "AP",
                "British Columbia" to "BC",
                "California" to "CA",
                "Colorado" to "CO",
                "Connecticut" to "CT",
                "Delaware" to "DE",
                "District Of Columbia" to "DC",
                "Florida" to "FL",
                "Georgia" to "GA",
                "Guam" to "GU",
                "Hawaii" to "HI",
                "Idaho" to "ID",
                "Illinois" to "IL",
                "Indiana" to "IN",
                "Iowa" to "IA",
                "Kansas" to "KS",
                "Kentucky" to "KY",
                "Louisiana" to "LA",
                "Maine" to "ME",
                "Manitoba" to "MB",
                "Maryland" to "MD",
                "Massachusetts" to "MA",
                "Michigan" to "MI",
                "Minnesota" to "MN",
                "Mississippi" to "MS",
                "Missouri" to "MO",
                "Montana" to "MT",
                "Nebraska" to "NE",
                "Nevada" to "NV",
                "New Brunswick" to "NB",
                "New Hampshire" to "NH",
                "New Jersey" to "NJ",
                "New Mexico" to "NM",
                "New York" to "NY",
                "Newfoundland" to "NF",
                "North Carolina" to "NC",
                "North Dakota" to "ND",
                "Northwest Territories" to "NT",
                "Nova Scotia" to "NS",
                "Nunavut" to "NU",
                "Ohio" to "OH",
                "Oklahoma" to "OK",
                "Ontario" to "ON",
                "Oregon" to "OR",
                "Pennsylvania" to "PA",
                "Prince Edward Island" to "PE",
                "Puerto Rico" to "PR",
                "Quebec" to "PQ",
                "Rhode Island" to "RI",
                "Saskatchewan" to "SK",
                "South Carolina" to "SC",
                "South Dakota" to "SD",
                "Tennessee" to "TN",
                "Texas" to "TX",
                "Utah" to "UT",
                "Vermont" to "VT",
                "Virgin Islands" to "VI",
                "Virginia" to "VA",
                "Washington" to "WA",
                "West Virginia" to "WV",
                "Wisconsin" to "WI",
                "Wyoming" to "WY",
                "Yukon Territory" to "YT"
        )
    }

    fun abbreviate(s: String): String {
        // Look up the title-cased name; unknown names are returned unchanged
        val title = toTitleCase(s)
        // For example, "new YORK" title-cases to "New York" and returns "NY". Whitespace is not
        // trimmed, so "Texas " finds no key and is returned as "Texas ".
        return buildStateMap()[title] ?: s
    }

    // Transforms "some STRING to" into "Some String To"
    private fun toTitleCase(s: String): String {

        val stringBuffer = StringBuffer()
        // Group 1 is a word's first letter and group 2 the rest of its run of letters. Any
        // non-letter ends a word, so "o'brien" becomes "O'Brien".
        val regEx = "([a-z])([a-z]*)"

        // Compile the regEx
        val pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(s)

        // We have to run this loop until there are no more matches
        while (matcher.find()) {
            // Replace each word with its first letter upper case and the rest lower case
            matcher.appendReplacement(stringBuffer,
                    StringBuilder().append(matcher.group(1).toUpperCase())
                    .append(matcher.group(2).toLowerCase())
                    .toString())
        }

        // Add the trailing characters left behind
        matcher.appendTail(stringBuffer)
        return stringBuffer.toString()
    }
}

/*
 * Converts API JSON strings into the app's model objects: a page of glossary entries, a page of
 * strategy summaries, or one strategy's detail. Keys are read defensively: a missing key becomes
 * "" or 0, array entries that are not objects are skipped, and string fields pass through
 * Helper.jsonEmpty. A JSONException, from text that is not JSON or a value of the wrong type, is
 * printed, and the method then returns the model built with false. The two list parsers also
 * return that false model when "pagination" is missing or not an object, which discards any items
 * already parsed.
 */
package com.jaldalia.forexstrategies.code.utils;

import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.objects.DetailStrategiesObject;
import com.jaldalia.forexstrategies.code.objects.GlossaryObject;
import com.jaldalia.forexstrategies.code.objects.GlossaryResponseObject;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;
import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiParseManager {
    /**
     * Keeps only entries that have both "title" and "text". For
     * {"items":[{"title":"A","text":"B"},{"title":"C"}],"pagination":{"currentPage":1}} the result
     * holds one item, with currentPage 1 and every other count 0.
     */
    public static GlossaryResponseObject parseGlossaryItems(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            ArrayList<GlossaryObject> items = new ArrayList<>();
            if (jsonObject.has("items") && jsonObject.get("items") instanceof JSONArray) {
                JSONArray itemsArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    if (itemsArray.get(i) instanceof JSONObject) {
                        JSONObject itemJson = itemsArray.getJSONObject(i);
                        if (itemJson.has("title") && itemJson.has("text")) {
                            // Both keys were just checked, so these has() tests are always true
                            // here and the "" fallbacks are never used.
                            String name = itemJson.has("title") ? Helper.jsonEmpty(itemJson.getString("title")) : "";
                            String text = itemJson.has("text") ? Helper.jsonEmpty(itemJson.getString("text")) : "";
                            GlossaryObject item = new GlossaryObject(name, text);
                            items.add(item);
                        }
                    }
                }
            }
            if (jsonObject.has("pagination") && jsonObject.get("pagination") instanceof JSONObject) {
                JSONObject paginationJson = jsonObject.getJSONObject("pagination");
                // Each missing pagination key defaults to 0. getInt accepts numbers and numeric
                // strings such as "2", but any other value throws, and the whole parse then
                // returns the false model.
                int currentPage = paginationJson.has("currentPage") ? paginationJson.getInt("currentPage") : 0;
                int maxPage = paginationJson.has("maxPage") ? paginationJson.getInt("maxPage") : 0;
                int itemCount = paginationJson.has("itemCount") ? paginationJson.getInt("itemCount") : 0;
                int limit = paginationJson.has("limit") ? paginationJson.getInt("limit") : 0;
                int offset = paginationJson.has("offset") ? paginationJson.getInt("offset") : 0;

                return new GlossaryResponseObject(true, currentPage, maxPage, itemCount, limit, offset, items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new GlossaryResponseObject(false);
    }

    /**
     * Only the first element of the "timeframe" array is kept. ["H1","H4"] gives "H1", and an
     * empty or non-array value gives "". getString turns numeric fields such as rating 4.5 into
     * the text "4.5". The text is parsed as HTML once here and passed in alongside the raw text.
     */
    public static DetailStrategiesObject parseStrategiesInfoItem(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            String timeframe = "";
            if (jsonObject.has("timeframe") && jsonObject.get("timeframe") instanceof JSONArray) {
                JSONArray timeframeArray = jsonObject.getJSONArray("timeframe");
                timeframe = timeframeArray.length() > 0 ? timeframeArray.getString(0) : "";
            }
            String id = jsonObject.has("id") ? Helper.jsonEmpty(jsonObject.getString("id")) : "";
            String title = jsonObject.has("title") ? Helper.jsonEmpty(jsonObject.getString("title")) : "";
            String text = jsonObject.has("text") ? Helper.jsonEmpty(jsonObject.getString("text")) : "";
            String createdAt = jsonObject.has("created_at") ? Helper.jsonEmpty(jsonObject.getString("created_at")) : "";
            String rating = jsonObject.has("rating") ? Helper.jsonEmpty(jsonObject.getString("rating")) : "";
            String deviceVoteCondition = jsonObject.has("device_vote_condition") ? Helper.jsonEmpty(jsonObject.getString("device_vote_condition")) : "";
            String deviceVote = jsonObject.has("device_vote") ? Helper.jsonEmpty(jsonObject.getString("device_vote")) : "";

            return new DetailStrategiesObject(true, id, title, text, timeframe, createdAt, rating, deviceVoteCondition, deviceVote, Helper.parseHtml(text));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new DetailStrategiesObject(false);
    }

    /**
     * Unlike the glossary parser, no key is required: every object entry becomes an item, and any
     * missing field becomes "". The timeframe handling matches parseStrategiesInfoItem.
     */
    public static StrategiesResponseObject parseStrategiesItems(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            ArrayList<StrategiesObject> items = new ArrayList<>();
            if (jsonObject.has("items") && jsonObject.get("items") instanceof JSONArray) {
                JSONArray itemsArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    if (itemsArray.get(i) instanceof JSONObject) {
                        JSONObject itemJson = itemsArray.getJSONObject(i);
                        String timeframe = "";
                        if (itemJson.has("timeframe") && itemJson.get("timeframe") instanceof JSONArray) {
                            JSONArray timeframeArray = itemJson.getJSONArray("timeframe");
                            timeframe = timeframeArray.length() > 0 ? timeframeArray.getString(0) : "";
                        }
                        String id = itemJson.has("id") ? Helper.jsonEmpty(itemJson.getString("id")) : "";
                        String title = itemJson.has("title") ? Helper.jsonEmpty(itemJson.getString("title")) : "";
                        String createdAt = itemJson.has("created_at") ? Helper.jsonEmpty(itemJson.getString("created_at")) : "";
                        String image = itemJson.has("image") ? Helper.jsonEmpty(itemJson.getString("image")) : "";

                        StrategiesObject item = new StrategiesObject(id, title, timeframe, createdAt, image);
                        items.add(item);
                    }
                }
            }
            // Pagination is read the same way as for the glossary, and a missing or non-object
            // block causes the false return below.
            if (jsonObject.has("pagination") && jsonObject.get("pagination") instanceof JSONObject) {
                JSONObject paginationJson = jsonObject.getJSONObject("pagination");
                int currentPage = paginationJson.has("currentPage") ? paginationJson.getInt("currentPage") : 0;
                int maxPage = paginationJson.has("maxPage") ? paginationJson.getInt("maxPage") : 0;
                int itemCount = paginationJson.has("itemCount") ? paginationJson.getInt("itemCount") : 0;
                int limit = paginationJson.has("limit") ? paginationJson.getInt("limit") : 0;
                int offset = paginationJson.has("offset") ? paginationJson.getInt("offset") : 0;

                return new StrategiesResponseObject(true, currentPage, maxPage, itemCount, limit, offset, items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new StrategiesResponseObject(false);
    }
}

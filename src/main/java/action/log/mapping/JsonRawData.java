/*
 * Holds the json text of one JsonRawData table row.
 */
package action.log.mapping;

/**
 * DB項目JsonRawDataのエンティティクラス.
 * @hide
 */
public class JsonRawData {
    public String json;
}

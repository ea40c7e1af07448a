/*
 * Plain data for one country row: code, flag resource id, name and currency.
 */
package country.picker;

public final class Country {
    public String code; // 国家代码, 用于查找国旗图片
    public int flagResId; // 国旗图片 Id
    public String name; // name of country
    public String currency; // 选中后保存为货币偏好的值

    public Country() {

    }

    /**
     * dialCode is accepted but not stored.
     */
    public Country(int flagResId, String code, String name, String dialCode, String currency) {
        this.code = code;
        this.name = name;
        this.flagResId = flagResId;
        this.currency = currency;
    }
}

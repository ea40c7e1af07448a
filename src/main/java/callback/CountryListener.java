package callback;

/**
 * The country picker's row listener, handed to CountryAdapter (PickerHolder links it back to the
 * picker that CountrySelectListener reads).
 */
public interface CountryListener {
}

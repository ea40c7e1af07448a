/*
 * Supplies the built-in category list and the icon catalogue, and links them to storage.
 * findCategory asks the CategoryRepository first and falls back to the in-memory defaults only
 * when it gets null. seedDefaultCategories writes to the default Realm only when that Realm holds
 * no Category rows at all. Both lists are fixed-size: entries can be replaced, but adding or
 * removing throws UnsupportedOperationException.
 */
package app.ui;

import com.galravex.R;
import com.galravex.model.Category;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import saving.db.CategoryRepository;
import saving.db.DefaultCategoriesTransaction;
import model.CategoryIcon;

public final class CategoryDefaults {

    /**
     * Default categories with ids 1 to 10, 12 and 13; no entry has id 11. Each passes the same
     * number as its first and third constructor argument. The field is public and not final, so
     * any caller can replace the whole list.
     */
    public static List<Category> categories = Arrays.asList(
            new Category(1, R.string.category_transport, 1),
            new Category(2, R.string.category_going_out, 2),
            new Category(3, R.string.category_health, 3),
            new Category(4, R.string.category_grocery, 4),
            new Category(5, R.string.category_holidays, 5),
            new Category(6, R.string.category_children, 6),
            new Category(7, R.string.category_education, 7),
            new Category(8, R.string.category_gift, 8),
            new Category(9, R.string.category_shopping, 9),
            new Category(10, R.string.category_sport, 10),
            new Category(12, R.string.category_leisure, 12),
            new Category(13, R.string.category_saving, 13)
    );

    /**
     * Icon catalogue with ids 1 to 52, each id exactly once, but list position does not follow the
     * id. Id 11 sits after 13, so index 10 holds id 12; match icons by id, not by index.
     */
    public static List<CategoryIcon> categoryIcons = Arrays.asList(
            new CategoryIcon(1, R.drawable.ic_bus),
            new CategoryIcon(2, R.drawable.ic_glass_cocktail),
            new CategoryIcon(3, R.drawable.ic_health_medicine_bottle),
            new CategoryIcon(4, R.drawable.ic_shopping_basket_add),
            new CategoryIcon(5, R.drawable.ic_flight),
            new CategoryIcon(6, R.drawable.ic_baby_trolley),
            new CategoryIcon(7, R.drawable.ic_graduation_hat),
            new CategoryIcon(8, R.drawable.ic_rewards_gift),
            new CategoryIcon(9, R.drawable.ic_tshirt_crew),
            new CategoryIcon(10, R.drawable.ic_dumbbell),

            new CategoryIcon(12, R.drawable.ic_headphones),
            new CategoryIcon(13, R.drawable.ic_money_bag),
            new CategoryIcon(11, R.drawable.ic_bills),
            new CategoryIcon(14, R.drawable.ic_alien),
            new CategoryIcon(15, R.drawable.ic_battery_charging_1),
            new CategoryIcon(16, R.drawable.ic_backpack),
            new CategoryIcon(17, R.drawable.ic_beaker_science),
            new CategoryIcon(18, R.drawable.ic_beauty_lipstick),
            new CategoryIcon(19, R.drawable.ic_binoculars),
            new CategoryIcon(20, R.drawable.ic_building_6),

            new CategoryIcon(21, R.drawable.ic_camera_1),
            new CategoryIcon(22, R.drawable.ic_car_2),
            new CategoryIcon(23, R.drawable.ic_chef_hat),
            new CategoryIcon(24, R.drawable.ic_couch),
            new CategoryIcon(25, R.drawable.ic_espresso_machine),
            new CategoryIcon(26, R.drawable.ic_food_plate_knife_fork),
            new CategoryIcon(27, R.drawable.ic_kitchen_blender),
            new CategoryIcon(28, R.drawable.ic_motorcycle_1),
            new CategoryIcon(29, R.drawable.ic_nature_flower_1),
            new CategoryIcon(30, R.drawable.ic_places_eiffel_tower),

            new CategoryIcon(31, R.drawable.ic_places_taj_mahal),
            new CategoryIcon(32, R.drawable.ic_romance_relationship),

            new CategoryIcon(33, R.drawable.ic_nutrition_48px),
            new CategoryIcon(34, R.drawable.ic_forest_48px),
            new CategoryIcon(35, R.drawable.ic_potted_plant_48px),
            new CategoryIcon(36, R.drawable.ic_electric_scooter_48px),
            new CategoryIcon(37, R.drawable.ic_agriculture_48px),
            new CategoryIcon(38, R.drawable.ic_sports_soccer_48px),
            new CategoryIcon(39, R.drawable.ic_sports_esports_48px),
            new CategoryIcon(40, R.drawable.ic_hiking_48px),
            new CategoryIcon(41, R.drawable.ic_pets_48px),
            new CategoryIcon(42, R.drawable.ic_workspace_premium_48px),
            new CategoryIcon(43, R.drawable.ic_commute_48px),
            new CategoryIcon(44, R.drawable.ic_electric_car_48px),
            new CategoryIcon(45, R.drawable.ic_pedal_bike_48px),
            new CategoryIcon(46, R.drawable.ic_self_improvement_48px),
            new CategoryIcon(47, R.drawable.ic_tools),
            new CategoryIcon(48, R.drawable.ic_trophy),
            new CategoryIcon(49, R.drawable.ic_dog),
            new CategoryIcon(50, R.drawable.ic_cat),
            new CategoryIcon(51, R.drawable.ic_bird),
            new CategoryIcon(52, R.drawable.ic_fish)
    );


    /**
     * A repository record wins, and a default is returned only when findById gives null. Example:
     * catId 11, missing from the repository, scans all twelve defaults, matches none, and the
     * method returns null, so callers have to handle null.
     */
    public static Category findCategory(CategoryRepository categoryRepository, int catId) {

        Category category = categoryRepository.findById(catId);

        if (category == null) {
            // The first default with a matching id is returned; ids in the list are unique, so at
            // most one can match.
            for (int i = 0, categoriesSize = categories.size(); i < categoriesSize; i++) {
                Category ele = categories.get(i);
                if (ele.getId() == catId) {
                    return ele;
                }
            }
        }
        return category;
    }



    /**
     * Seeds only an empty store: any existing Category row, default or user-made, skips the
     * transaction, so defaults deleted later are not restored by another call.
     */
    public static void seedDefaultCategories() {
        Realm realm = Realm.getDefaultInstance();

        if (realm.where(Category.class).count() == 0) {
            // executeTransaction runs DefaultCategoriesTransaction synchronously on this thread
            // inside a Realm write transaction.
            realm.executeTransaction(new DefaultCategoriesTransaction());
        }
        // Closes the instance opened above; each getDefaultInstance call is paired with a close on
        // the same thread.
        realm.close();
    }

}

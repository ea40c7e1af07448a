/*
 * Generic read contract whose one method returns every stored object of type T.
 */
package saving.db;

import java.util.List;

public interface Repository<T> {

    List<T> loadAll();
}

/*
 * Implements e_2 with empty a and b methods; the constructor ignores the adapter passed to it.
 */
package app.adapters;

import c.d.a.a.e_2;

public class CategoryImageListener implements e_2 {

    public CategoryImageListener(CategoryCardAdapter adapter) {
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}

/*
 * Implements e_2 with both methods empty and ignores the adapter it is given.
 */
package app.adapters;

import c.d.a.a.e_2;

public class BrandImageListener implements e_2 {

    public BrandImageListener(ProductCardAdapter adapter) {
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}

package ae.gov.jalbenex.salama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/**
 * The side menu's checked-in R (com.special.ResideMenu.R) holds fixed numbers that its adapter
 * compiles in; the resource table that aapt builds for the app must give those names the same ids
 * (res/values/public.xml), or the menu inflates the wrong layouts and finds no rows.
 */
public class ResideMenuIdsTest {

    @Test
    public void everyIdOfTheSideMenuRIsTheAppsId() throws Exception {
        int checked = 0;
        for (Class<?> menuType : com.special.ResideMenu.R.class.getDeclaredClasses()) {
            Class<?> appType = Class.forName(R.class.getName() + "$" + menuType.getSimpleName());
            for (Field menuField : menuType.getDeclaredFields()) {
                if (!Modifier.isStatic(menuField.getModifiers())) {
                    continue;
                }
                String name = menuType.getSimpleName() + "." + menuField.getName();
                Field appField = appType.getField(menuField.getName());
                if (menuField.getType() == int[].class) {
                    assertArrayEquals(name, (int[]) menuField.get(null), (int[]) appField.get(null));
                } else {
                    assertEquals(name, menuField.getInt(null), appField.getInt(null));
                }
                checked++;
            }
        }
        assertTrue("fields checked: " + checked, checked > 90);
    }
}

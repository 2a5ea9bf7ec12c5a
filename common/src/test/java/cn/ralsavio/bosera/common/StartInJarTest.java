/*
 * Checks that StartInJar.run creates the beans of each comma-separated package in beanPkg in
 * listed order, and that Second in bean.second is created just once and before First.
 */
package cn.ralsavio.bosera.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartInJarTest {

    public static final List<String> loaded = new ArrayList<String>();

    @Test
    public void loadsEachPackageInOrder() {
        StartInJar startInJar = new StartInJar();
        startInJar.beanPkg = "cn.ralsavio.bosera.common.service,cn.ralsavio.bosera.common.bean.second,cn.ralsavio.bosera.common.bean";
        startInJar.run();
        assertEquals(Arrays.asList("Second", "First"), loaded);
    }
}

/*
 * Appends "Second" to StartInJarTest.loaded each time one is constructed.
 */
package cn.ralsavio.bosera.common.bean.second;

import cn.ralsavio.bosera.common.StartInJarTest;

public class Second {
    public Second() {
        StartInJarTest.loaded.add("Second");
    }
}

/*
 * Appends "First" to StartInJarTest.loaded each time one is constructed.
 */
package cn.ralsavio.bosera.common.bean;

import cn.ralsavio.bosera.common.StartInJarTest;

public class First {
    public First() {
        StartInJarTest.loaded.add("First");
    }
}

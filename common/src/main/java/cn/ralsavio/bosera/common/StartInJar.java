/*
 * Registers beans by passing each comma-separated package in beanPkg, in order, to
 * BeanFactory.loadPackage.
 */
package cn.ralsavio.bosera.common;

import com.puff.ioc.BeanFactory;

public class StartInJar {
    
    String beanPkg = "cn.ralsavio.bosera.common.service,cn.ralsavio.bosera.common.cache";
    
    public void run() {
        for(String pkg : beanPkg.split(",")) {
            BeanFactory.loadPackage(pkg);
        }
    }

}

/*
 * Fills a value object from request parameters by reflection: every public setter whose first
 * parameter type is named String gets the parameter named after the setter, with missing values
 * passed as empty strings.
 */
package base.util;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

public class WebUtil {
    public Object bindToModel(HttpServletRequest request, Object vo) {
        Method[] methods = vo.getClass().getMethods();
        
        for(Method method : methods) {
             if ( method.getName().startsWith("set") ){
                     String propertyName = method.getName().substring(3);
                     // The whole name is lowercased, so setUserName reads parameter "username",
                     // not "userName".
                     propertyName = propertyName.toLowerCase();
                     if ( method.getParameterTypes().length > 0 && method.getParameterTypes()[0].getSimpleName().equals("String") ){
                         try {
                             // A failing setter is only logged, and the loop goes on to the
                             // remaining setters.
                             method.invoke(vo, StringUtil.nvl(request.getParameter(propertyName)));
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
             }
        }
        return vo;
    }
}

/*
 * Standalone main that joins ten copies of "123456" with a long arrow separator, printing each
 * intermediate string to standard error.
 */
package zty.sdk.utils;

public class test {

    public static void main(String[] args) {

        String line="";
        for (int i = 0; i < 10; i++) {
            String piece= "123456";
            if(line.equals("")){
                line=piece;

            }else{
                line=line+ "--------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+piece;
            }
            System.err.println(line);
        }

    }

}

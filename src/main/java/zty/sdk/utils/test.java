package zty.sdk.utils;

/**
 * Prints ten lines to stderr, each longer than the last, joining "123456" with an arrow string.
 */
public class test {

    public static void main(String[] args) {

        String aa="";
        for (int i = 0; i < 10; i++) {
            String bb= "123456";
            if(aa.equals("")){
                aa=bb;

            }else{
                aa=aa+ "--------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+bb;
            }
            System.err.println(aa);
        }

    }

}

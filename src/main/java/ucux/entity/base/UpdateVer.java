/*
 * Carries the version offer that AccessToken holds in its Ver field: a numeric code, a display
 * name, a download URL and a description. Every field is private and is reached only through its
 * getter and setter.
 */
package ucux.entity.base;

/**
 * The newest version the server offers.
 */
public class UpdateVer {
    private int VerCode;
    private String VerName;
    private String Url;
    private String Desc;

    public int getVerCode() {
        return VerCode;
    }

    public void setVerCode(int verCode) {
        VerCode = verCode;
    }

    public String getVerName() {
        return VerName;
    }

    public void setVerName(String verName) {
        VerName = verName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}

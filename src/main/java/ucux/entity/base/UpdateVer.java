package ucux.entity.base;

/** The newest version the server offers; no caller reads its fields yet. */
public class UpdateVer {
}

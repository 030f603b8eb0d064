package ucux.app.entity

/** Scanned text that is no link, by kind (content without its "smsto:", "tel:"... prefix). */
class QRResult {
    var content: String = ""
    var qrType = QRType.Other

    enum class QRType { SMS, MAIL, TEL, GEO, WIFI, Other }
}

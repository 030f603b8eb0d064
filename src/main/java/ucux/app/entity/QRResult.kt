package ucux.app.entity

/** Scanned text that is no link, by kind. */
class QRResult {
    var content: String = ""
    var qrType: QRType = QRType.Other

    enum class QRType { SMS, MAIL, TEL, GEO, WIFI, Other }
}

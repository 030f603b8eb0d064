package ucux.impl

/** What an ad click needs: its source (2 = third party), deeplink and link. */
interface ADData {
    val ADSrc: Int
    val deeplinkUrl: String?
    val linkUrl: String?
}

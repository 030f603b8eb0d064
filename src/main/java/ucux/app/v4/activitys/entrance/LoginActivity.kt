/*
 * Validates the input and requests an access token, with the request and its result moved between
 * threads by MSApi.ApiSchedulers. On success it stores the token and credentials in AppDataCache
 * and PBCache, opens home and closes itself. On failure it shows the error and stays.
 */
package ucux.app.v4.activitys.entrance

import android.os.Bundle
import android.widget.EditText
import ms.frame.network.MSApi
import ucux.app.R
import ucux.app.utils.IntentUtil
import ucux.entity.base.AccessToken
import ucux.frame.activity.base.BaseActivity
import ucux.frame.api.BaseApi
import ucux.frame.util.AppUtil
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache

/**
 * 登录：用户号 + 密码。extra_type 3 填入升级前保存的账号密码。
 */
class LoginActivity : BaseActivity() {

    private lateinit var etUserCode: EditText
    private lateinit var etPassword: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        etUserCode = findViewById(R.id.et_user_code)
        etPassword = findViewById(R.id.et_password)
        // Only extra_type 3 prefills the fields; any other value, or no extra, leaves them empty.
        if (intent.getIntExtra("extra_type", 0) == 3) {
            etUserCode.setText(PBCache.getLastLoginUserCode())
            etPassword.setText(PBCache.getLastLoginPsd())
        }
        findViewById<android.view.View>(R.id.btn_login).setOnClickListener { login() }
    }

    private fun login() {
        // The user code is trimmed but the password is kept as typed.
        val userCode = etUserCode.text.toString().trim()
        val password = etPassword.text.toString()
        if (userCode.isEmpty() || password.isEmpty()) {
            AppUtil.showToast(this, "请输入用户号和密码")
            return
        }
        // The loading indicator is hidden on both the success and the error path.
        baseView.showRequestLoading("正在登录...")
        addSubscription(BaseApi.getAccessToken(userCode, password)
                .compose(MSApi.ApiSchedulers<AccessToken>())
                .subscribe({ onLogin(it, userCode, password) }, {
                    baseView.hideRequestLoading()
                    baseView.showRequestError(it)
                }))
    }

    private fun onLogin(token: AccessToken, userCode: String, password: String) {
        baseView.hideRequestLoading()
        val cache = AppDataCache.instance()
        cache.setAccessToken(token)
        cache.setUserCode(userCode)
        cache.setPassword(password)
        // DailyService reads this flag and refreshes on its next run whatever its daily schedule
        // says.
        cache.setInitFromLogin(true)
        // Called after all the setters above, so the token, user code, password and login flag are
        // saved together.
        cache.saveCache()
        UserCache.setLastLoginDate(token.uid)
        PBCache.setLastLoginUserCode(userCode)
        PBCache.setLastLoginPsd(password)
        // The environment is read from the cache after the save above.
        PBCache.setLastLoginAppEnv(cache.appEnvType)
        IntentUtil.runHomeActy(this)
        // Finishing removes login from the back stack, so back from home does not return here.
        finish()
    }
}

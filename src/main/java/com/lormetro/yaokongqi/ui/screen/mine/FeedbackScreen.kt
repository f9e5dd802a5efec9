package com.lormetro.yaokongqi.ui.screen.mine

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvera.GarveRa
import com.garvera.GarveRaListener
import com.garvera.webservice.CustomerWebService
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.ui.components.MineSubScreenScaffold

/** 意见反馈（Compose 版 OpinionFrag）：反馈内容与联系方式提交到后台，成功后返回。 */
@Composable
fun FeedbackScreen(onBack: () -> Unit) {
    var content by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    MineSubScreenScaffold(title = "意见反馈", onBack = onBack) { innerPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = content,
                onValueChange = { content = it },
                modifier = Modifier.fillMaxWidth().height(150.dp),
                placeholder = { Text("请输入反馈内容") },
            )
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("请输入联系方式") },
                singleLine = true,
            )
            Button(
                onClick = {
                    when {
                        content.isEmpty() -> Toaster.show("请输入反馈内容~")
                        phone.isEmpty() -> Toaster.show("请输入联系方式~")
                        else -> {
                            sending = true
                            CustomerWebService.customerAdvisePush(
                                "",
                                "vip:否, 联系方式:" + phone + ", 反馈内容:" + content + ", 设备号:" +
                                    GarveRa.getInstance().getAppProfile().getdDeviceCode() + " ,用户ID:",
                                object : GarveRaListener<Boolean?> {
                                    override fun onSuccess(result: Boolean?) {
                                        Toaster.show("反馈信息提交成功")
                                        onBack()
                                    }

                                    override fun onFail(code: String?, message: String?) {
                                        sending = false
                                        Toaster.show("反馈失败,错误码$code,$message")
                                    }
                                })
                        }
                    }
                },
                enabled = !sending,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("提交") }
        }
    }
}

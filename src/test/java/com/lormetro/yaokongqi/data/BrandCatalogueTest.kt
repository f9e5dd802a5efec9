/*
 * Plain JVM test over the static brand lists. It checks that every id in a list is unique and that
 * every hot brand is found by name with an id equal to that name. It also checks that the model
 * table holds a known number of models for three brands.
 */
package com.lormetro.yaokongqi.data

import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.data.model.RemoteKind
import com.lormetro.yaokongqi.data.model.RemoteModelRepository
import com.lormetro.yaokongqi.data.model.acBrandList
import com.lormetro.yaokongqi.data.model.acHotBrandList
import com.lormetro.yaokongqi.data.model.projectorBrandList
import com.lormetro.yaokongqi.data.model.projectorHotBrandList
import com.lormetro.yaokongqi.data.model.stbBrandList
import com.lormetro.yaokongqi.data.model.stbHotBrandList
import com.lormetro.yaokongqi.data.model.tvBrandList
import com.lormetro.yaokongqi.data.model.tvHotBrandList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class BrandCatalogueTest {

    private fun assertListed(kind: String, hot: List<String>, brands: List<AcBrand>) {
        // A duplicate id makes the set smaller than the list.
        assertEquals(brands.size, brands.map { it.id }.toSet().size)
        hot.forEach { name ->
            val brand = brands.find { it.name == name }
            assertNotNull("$kind: $name", brand)
            // A hot brand named X must have the id X.
            assertEquals(name, brand!!.id)
        }
    }

    @Test
    fun hotBrandsAreInTheirListsUnderTheIdsTheModelTableUses() {
        // Six names beyond the hot list are also required to be listed with their names as ids.
        assertListed(RemoteKind.AC, acHotBrandList + listOf("大金", "松下", "三菱", "东芝", "LG", "Samsung"), acBrandList)
        assertListed(RemoteKind.TV, tvHotBrandList, tvBrandList)
        assertListed(RemoteKind.PROJECTOR, projectorHotBrandList, projectorBrandList)
        assertListed(RemoteKind.STB, stbHotBrandList, stbBrandList)

        // Ids are looked up by name rather than written in, so the counts follow whatever id each
        // list gives.
        assertEquals(23, RemoteModelRepository.modelCount(RemoteKind.AC, acBrandList.first { it.name == "格力" }.id))
        assertEquals(16, RemoteModelRepository.modelCount(RemoteKind.AC, acBrandList.first { it.nameEn == "Samsung" }.id))
        assertEquals(19, RemoteModelRepository.modelCount(RemoteKind.TV, tvBrandList.first { it.nameEn == "TCL" }.id))
    }
}

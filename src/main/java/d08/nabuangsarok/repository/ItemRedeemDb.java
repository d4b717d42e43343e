/*
 * Provides CRUD for ItemRedeemModel; findByIdItem returns null when no item has that id.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.ItemRedeemModel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ItemRedeemDb extends JpaRepository<ItemRedeemModel, Long> {
    ItemRedeemModel findByIdItem(Long id);
}
